package app.toutiao;

import android.text.TextUtils;

import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * 服务端下单结果（sign、merchant_id、timestamp、biz_content、order_id…）转成支付 SDK 用的 I18nPayInfo
 */
public class InfoTransformer {

    public static I18nPayInfo transfrom(JsonObject data, RocketPayInfo payInfo) {
        if (data == null) {
            return null;
        }
        I18nPayInfo i18nPayInfo = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson(data, I18nPayInfo.class);
        if (TextUtils.isEmpty(i18nPayInfo.getProductId())) {
            i18nPayInfo.setProductId(payInfo.getProductId());
        }
        return i18nPayInfo;
    }
}
