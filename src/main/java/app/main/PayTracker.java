package app.main;

import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 支付漏斗埋点：发起、创建订单、拉起渠道支付、支付结果
 */
public class PayTracker {

    public static void trackPayRequest(RocketPayInfo payInfo) {
        track("gsdk_pay_request", payInfo, new JSONObject());
    }

    public static void trackCreateOrderStart(RocketPayInfo payInfo) {
        track("gsdk_create_order_start", payInfo, new JSONObject());
    }

    public static void trackCreateOrderSuccess(RocketPayInfo payInfo, JSONObject params) {
        track("gsdk_create_order_success", payInfo, params);
    }

    public static void trackCreateOrderFailure(RocketPayInfo payInfo, JSONObject params) {
        track("gsdk_create_order_fail", payInfo, params);
    }

    public static void trackChannelPayStart(RocketPayInfo payInfo, JSONObject params) {
        track("gsdk_channel_pay_start", payInfo, params);
    }

    public static void trackPaySuccess(RocketPayInfo payInfo, JSONObject params) {
        track("gsdk_pay_success", payInfo, params);
    }

    public static void trackPayFailure(RocketPayInfo payInfo, JSONObject params) {
        track("gsdk_pay_fail", payInfo, params);
    }

    private static void track(String event, RocketPayInfo payInfo, JSONObject params) {
        try {
            params.put("product_id", payInfo.getProductId());
        } catch (JSONException e) {
            Timber.tag("{PayService}").e(e.getLocalizedMessage());
        }
        SdkCoreData.getInstance().sendLog(event, params);
    }
}
