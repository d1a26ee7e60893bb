package app.toutiao;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次 passport 请求：经宿主的网络通道发出，带上并更新 TokenManager 的会话 token
 */
public class PassportRequest {
    final String url;
    final boolean isPost;
    final Map<String, String> params;

    private PassportRequest(Builder builder, boolean isPost) {
        this.url = builder.url;
        this.params = builder.params;
        this.isPost = isPost;
    }

    PassportResponse execute() {
        PassportResponse response = new PassportResponse();
        AccountHostConfig host = AccountSdk.getHostConfig();
        List<NetworkParam> headers = TokenManager.requestHeaders();
        try {
            NetworkResponse networkResponse;
            if (isPost) {
                networkResponse = host.getNetwork().executePost(0, url, params, headers);
            } else {
                Uri.Builder uri = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    uri.appendQueryParameter(param.getKey(), param.getValue());
                }
                networkResponse = host.getNetwork().executeGet(0, uri.build().toString(), headers);
            }
            if (networkResponse == null || networkResponse.body == null) {
                throw new IllegalStateException("no response from " + url);
            }
            TokenManager.onResponse(networkResponse.headers);
            response.parse(networkResponse.body);
        } catch (Exception e) {
            response.success = false;
            response.mError = ErrorCodes.NETWORK_ERROR;
            response.mErrorMsg = e.getMessage();
            response.mDetailError = host.getNetwork().checkResponseException(host.getApplicationContext(), e);
        }
        return response;
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new HashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder parameter(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        Builder parameters(Map<String, String> values) {
            if (values != null) {
                params.putAll(values);
            }
            return this;
        }

        public PassportRequest post() {
            return new PassportRequest(this, true);
        }

        public PassportRequest get() {
            return new PassportRequest(this, false);
        }
    }
}
