package app.toutiao;

public abstract class BindVisitorCallback extends CancelableApiCallback<BindVisitorResult> {
}
