/*
 * Builds the AccountService backed by AccountClient, either on demand through createService or
 * registered in ServiceRegistry through init. Which credentials reach AccountClient depends on
 * which constructor of this class was used.
 */
package app.toutiao;

import android.content.Context;
import android.text.TextUtils;

public class ServiceProvider implements ServiceFactory<AccountService>, ServiceInitializer<AccountService> {

    private String apiKey;
    private String apiSecret;
    private String appKey;
    private String clientId;

    /**
     * Key and secret form; buildService uses this pair only when both values are non-empty.
     */
    public ServiceProvider(String apiKey, String apiSecret, String clientId) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.clientId = clientId;
    }

    /**
     * App-key form; buildService falls back to it whenever the key and secret pair is incomplete.
     */
    public ServiceProvider(String appKey, String clientId) {
        this.appKey = appKey;
        this.clientId = clientId;
    }

    @Override
    public AccountService createService(Context context) {
        return buildService(context);
    }

    @Override
    public void init(Context context) {
        AccountService service = buildService(context);
        ServiceRegistry.registerService(AccountService.class, service);
    }

    /**
     * Returns null for a null context, which registerService then skips, so init registers
     * nothing.
     */
    private AccountService buildService(Context context) {
        if (context == null) {
            return null;
        }
        AccountClient accountClient;
        // Example: built with (appKey, clientId), apiKey is null, so TextUtils.isEmpty is true and
        // the appKey constructor is chosen.
        if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(apiSecret)) {
            // The client receives the application context rather than whatever context was passed
            // in.
            accountClient = new AccountClient(context.getApplicationContext(), apiKey, apiSecret, clientId);
        } else {
            accountClient = new AccountClient(context.getApplicationContext(), appKey, clientId);
        }
        return accountClient;
    }
}
