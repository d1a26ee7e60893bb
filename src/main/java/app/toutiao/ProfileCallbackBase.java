package app.toutiao;

public abstract class ProfileCallbackBase extends ApiCallback<ProfileResponse> {
}
