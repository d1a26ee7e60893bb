package app.toutiao;

public abstract class ProfileCallbackBase extends CancelableApiCallback<ProfileResponse> {
}
