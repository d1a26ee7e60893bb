package app.toutiao;

public class SecurityProviderImpl implements SecurityProvider {
}
