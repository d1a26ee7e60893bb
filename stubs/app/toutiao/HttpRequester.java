// Stand-in for the HTTP transport interface of ByteDance's pay SDK (not to be had): the host app implements it
// (PayHttpClient) and the SDK makes all its pay-host calls through it.
package app.toutiao;

import java.util.Map;

public interface HttpRequester {
    void get(String url, PayRequestCallback callback);

    void post(String url, Map<String, String> params, PayRequestCallback callback);
}
