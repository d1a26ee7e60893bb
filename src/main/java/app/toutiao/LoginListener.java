package app.toutiao;

public interface LoginListener extends PassportAuthCallbackResult {
}
