package app.main;

/**
 * Holds the user-info provider that the channel registers at init.
 */
public class ProviderRegistry {

    private static UserInfoProvider sProvider;

    public static void register(UserInfoProvider provider) {
        sProvider = provider;
    }
}
