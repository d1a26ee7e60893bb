package app.toutiao;

public abstract class QuickLoginCallback extends CancelableApiCallback<LoginResponse> {
}
