package app.toutiao;

public abstract class QuickLoginCallback extends ApiCallback<LoginResponse> {
}
