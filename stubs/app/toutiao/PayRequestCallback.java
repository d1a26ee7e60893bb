// Stand-in for the callback of the pay SDK's HttpRequester (ByteDance's pay SDK, not to be had).
package app.toutiao;

public interface PayRequestCallback {
    void onResponse(String body);

    void onFailed(PipoResult result);
}
