package app.toutiao;

/**
 * Stand-in for the callback of the pay SDK's HttpRequester (ByteDance's pay SDK, not to be had).
 */
public interface PayRequestCallback {
    void onResponse(String body);

    void onFailed(PipoResult result);
}
