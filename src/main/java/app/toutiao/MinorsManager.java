package app.toutiao;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 未成年人限制：游戏为当前账号设置、查询未成年人的游戏限制（保存在服务端）
 */
public class MinorsManager {

    interface MinorsApi {
        @FormUrlEncoded
        @POST("gsdk/minors/set_limit")
        Call<MinorLimitResponse> setMinorLimit(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> params);

        @GET("gsdk/minors/get_limit")
        Call<MinorLimitResponse> getMinorLimit(@AddCommonParam boolean needCommon, @QueryMap Map<String, Object> params);
    }

    static class MinorLimitResponse extends BaseResponse {
        @SerializedName("data")
        JsonObject data;
    }

    public static void setMinorLimit(String preVerificationAge, String curVerificationDuration, String limitMode,
                                     IMinorsCallback callback) {
        Map<String, Object> params = currentUserParams();
        params.put("pre_verification_age", preVerificationAge);
        params.put("cur_verification_duration", curVerificationDuration);
        params.put("limit_mode", limitMode);
        api().setMinorLimit(true, params).enqueue(new MinorLimitCallback(callback));
    }

    public static void getMinorLimit(String ticket, String randomStr, IMinorsCallback callback) {
        Map<String, Object> params = currentUserParams();
        params.put("ticket", ticket);
        params.put("random_str", randomStr);
        api().getMinorLimit(true, params).enqueue(new MinorLimitCallback(callback));
    }

    private static Map<String, Object> currentUserParams() {
        Map<String, Object> params = new HashMap<>();
        TTUserInfo userInfo = AccountLoginManager2.getInstance().getTTUserInfo();
        if (userInfo != null && userInfo.getToken() != null) {
            params.put("token", userInfo.getToken());
        }
        return params;
    }

    private static MinorsApi api() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(MinorsApi.class);
    }

    private static class MinorLimitCallback implements Callback<MinorLimitResponse> {
        private final IMinorsCallback callback;

        MinorLimitCallback(IMinorsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<MinorLimitResponse> call, SsResponse<MinorLimitResponse> response) {
            MinorLimitResponse body = response.body();
            if (callback == null) {
                return;
            }
            if (body == null) {
                callback.onFailed(ErrorCodes.NETWORK_ERROR, "network error");
            } else if (body.isSuccess()) {
                callback.onSuccess(body.data == null ? null : body.data.toString());
            } else {
                callback.onFailed(body.code, body.message);
            }
        }

        @Override
        public void onFailure(Call<MinorLimitResponse> call, Throwable t) {
            if (callback != null) {
                callback.onFailed(ErrorCodes.NETWORK_ERROR, t.getMessage());
            }
        }
    }
}
