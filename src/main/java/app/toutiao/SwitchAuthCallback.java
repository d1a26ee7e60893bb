package app.toutiao;

public abstract class SwitchAuthCallback extends CancelableApiCallback<SwitchAuthInfo> {
}
