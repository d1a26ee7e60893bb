package app.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Google 登录（OAuth 授权码）：打开 GoogleOAuthConfig 的授权页，授权页回到 redirect_uri 时带回 code，
 * 再向 token 端点换取 access_token 交给 passport
 */
class GoogleAuthProvider implements GoogleService {
    private static final int REQUEST_CODE = 0x0600;
    private static final String SCOPE = "openid email profile";

    private final String googleAppId;
    private boolean signedOut;

    GoogleAuthProvider(String googleAppId) {
        this.googleAppId = googleAppId;
    }

    @Override
    public PlatformSession authorize(Activity activity, int mode, final PassportAuthCallbackResult callback) {
        final String state = UUID.randomUUID().toString();
        final String redirectUri = activity.getPackageName() + ":/oauth2redirect";
        Uri.Builder uri = Uri.parse(GoogleOAuthConfig.authorizeUrl).buildUpon()
                .appendQueryParameter("client_id", clientId())
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", SCOPE)
                .appendQueryParameter("state", state);
        if (signedOut) {
            uri.appendQueryParameter("prompt", "select_account");
            signedOut = false;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()), REQUEST_CODE);
        return (requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Uri redirect = data == null ? null : data.getData();
            if (resultCode != Activity.RESULT_OK || redirect == null) {
                callback.onError(new PlatformError(true));
            } else if (redirect.getQueryParameter("error") != null) {
                callback.onError(new PlatformError(redirect.getQueryParameter("error")));
            } else if (!state.equals(redirect.getQueryParameter("state"))) {
                callback.onError(new PlatformError("state mismatch"));
            } else {
                exchangeCode(redirect.getQueryParameter("code"), redirectUri, callback);
            }
        };
    }

    private void exchangeCode(String code, String redirectUri, final PassportAuthCallbackResult callback) {
        final Map<String, String> form = new HashMap<>();
        form.put("code", code);
        form.put("client_id", clientId());
        form.put("redirect_uri", redirectUri);
        form.put("grant_type", "authorization_code");
        AccountSdk.execute(() -> {
            Bundle bundle = null;
            String error = null;
            try {
                NetworkResponse response = AccountSdk.getHostConfig().getNetwork()
                        .executePost(0, GoogleOAuthConfig.tokenUrl, form, new ArrayList<>());
                JSONObject json = new JSONObject(response.body);
                if (json.has("access_token")) {
                    bundle = new Bundle();
                    bundle.putString("access_token", json.getString("access_token"));
                    bundle.putString("id_token", json.optString("id_token"));
                    bundle.putLong("expires_in", json.optLong("expires_in"));
                } else {
                    error = json.optString("error", "no access_token");
                }
            } catch (Exception e) {
                error = e.getMessage();
            }
            final Bundle result = bundle;
            final String message = error;
            AccountSdk.post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new PlatformError(message));
                }
            });
        });
    }

    /** 换取 passport 可用的 token 用 web client id，未配置时用应用自己的 Google app id */
    private String clientId() {
        return TextUtils.isEmpty(GoogleOAuthConfig.webClientId) ? googleAppId : GoogleOAuthConfig.webClientId;
    }

    @Override
    public void googleSignOut() {
        signedOut = true;
    }
}
