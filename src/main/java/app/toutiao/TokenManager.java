package app.toutiao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * passport 会话 token：保存应答头 X-Tt-Token 下发的 token，给 passport 请求带上它，并按配置的间隔向各域名发心跳
 * （/passport/token/beat/v2/）续期；服务端判定会话失效时清掉 token
 */
public class TokenManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static TokenRequestConfig config = new TokenRequestConfig();
    private static volatile String token;

    private static final Runnable beatTask = new Runnable() {
        @Override
        public void run() {
            beat();
            handler.postDelayed(this, config.updateInterval);
        }
    };

    public static void initialize(Context appContext, TokenRequestConfig requestConfig) {
        context = appContext.getApplicationContext();
        config = requestConfig;
        token = prefs().getString(TokenConstants.TOKEN_HEADER, null);
        handler.removeCallbacks(beatTask);
        handler.postDelayed(beatTask, config.updateInterval);
    }

    public static String getToken() {
        return token;
    }

    static List<NetworkParam> requestHeaders() {
        List<NetworkParam> headers = new ArrayList<>();
        headers.add(new NetworkParam(TokenConstants.ACCOUNT_SDK_VERSION, AccountBuildConfig.VERSION_NAME));
        headers.add(new NetworkParam(TokenConstants.SDK_VERSION, TokenConstants.BEAT_API_VERSION));
        String current = token;
        if (!TextUtils.isEmpty(current)) {
            headers.add(new NetworkParam(TokenConstants.TOKEN_HEADER, current));
            if (config.tokenSign) {
                headers.add(new NetworkParam(TokenConstants.TOKEN_SIGN_HEADER, Md5Digest.hexDigest(current)));
            }
        }
        return headers;
    }

    static void onResponse(List<NetworkParam> headers) {
        if (headers == null) {
            return;
        }
        for (NetworkParam header : headers) {
            if (TokenConstants.TOKEN_HEADER.equalsIgnoreCase(header.getName())) {
                saveToken(header.getValue());
            }
        }
    }

    static void saveToken(String newToken) {
        token = TextUtils.isEmpty(newToken) ? null : newToken;
        if (context != null) {
            prefs().edit().putString(TokenConstants.TOKEN_HEADER, token).apply();
        }
    }

    private static void beat() {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        for (String host : config.hostList) {
            if (TextUtils.isEmpty(host)) {
                continue;
            }
            TokenBeat.updateToken(context, PassportUrls.url(host, TokenConstants.TOKEN_BEAT_PATH), new Callback2() {
                @Override
                public void onResponse(BeatResult result) {
                    if (!result.success && "session_expired".equals(result.errorName)) {
                        saveToken(null);
                    }
                }
            }).start();
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(TokenConstants.TOKEN_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
