package app.toutiao;

public interface ProfileListener extends PassportAuthCallbackResult {
}
