// Stand-in for the observer interface of ByteDance's pay SDK (not to be had): every result of the SDK reaches the
// host app through it.
package app.toutiao;

import java.util.List;

public interface PipoPayObserver {
    void onInitCallback(PipoResult result);

    void onPayCallback(PipoResult result, PipoPayInfo payInfo);

    void onQueryCallback(PipoResult result, List<ProductDetail> details);

    void onQuerySubscriptionCallback(PipoResult result, List<SubscriptionDetail> details);

    void onExtraPayCallback(PipoResult result, PipoPayInfo payInfo);

    void onQueryPreregisterRewardsCallback(PipoResult result, List<String> rewards);

    void onPreRegisterPayCallback(PipoResult result, PipoPayInfo payInfo);
}
