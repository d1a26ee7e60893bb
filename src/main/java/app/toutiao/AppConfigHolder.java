package app.toutiao;

/**
 * What the risk verification was started with: the config given to BdTuring, and the verify page's bridge.
 */
public class AppConfigHolder {
    private static final AppConfigHolder instance = new AppConfigHolder();

    public static AppConfigHolder getInstance() {
        return instance;
    }

    public TuringConfig getConfig() {
        return BdTuring.getInstance().getConfig();
    }

    /** the bridge of the open verify page; BdTuring's dialog opens no page, so there is none */
    public JsBridge getJsBridge() {
        return null;
    }
}
