package app.toutiao;

/**
 * Request to log in with a platform profile key.
 */
public class ProfileKey {
}
