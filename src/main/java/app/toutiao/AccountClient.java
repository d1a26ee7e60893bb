package app.toutiao;

import android.content.Context;

/**
 * 账号客户端：持有应用的 api key / secret（或 app key）与 client id
 */
public class AccountClient implements AccountService {
    final Context context;
    final String apiKey;
    final String apiSecret;
    final String clientId;

    public AccountClient(Context context, String apiKey, String apiSecret, String clientId) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.clientId = clientId;
    }

    public AccountClient(Context context, String appKey, String clientId) {
        this(context, appKey, null, clientId);
    }
}
