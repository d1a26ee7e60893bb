package app.toutiao;

public abstract class BindVisitorCallback extends ApiCallback<BindVisitorResult> {
}
