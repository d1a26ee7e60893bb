package app.toutiao;

public abstract class SwitchAuthCallback extends ApiCallback<SwitchAuthInfo> {
}
