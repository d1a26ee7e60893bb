package app.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

/**
 * Fallback of the auto login on a poor network: when the account server cannot be reached, the channel server's
 * fusion route confirms the last account, which then plays without a fresh token check.
 */
public class FusionLoginHelper {

    static class FusionUserInfoResponse {
        int code;
        String message;
        FusionUserInfoData data;
    }

    interface FusionApi {
        @GET("gsdk/account/fusion_user_info")
        Call<FusionUserInfoResponse> userInfo(@AddCommonParam boolean commonParam, @Query("user_id") String userId);
    }

    public static void queryFusionUserInfo(String userId, ICallback<FusionUserInfoData> callback) {
        ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(FusionApi.class).userInfo(true, userId).enqueue(new Callback<FusionUserInfoResponse>() {
                    @Override
                    public void onResponse(Call<FusionUserInfoResponse> call, SsResponse<FusionUserInfoResponse> response) {
                        FusionUserInfoResponse body = response.body();
                        if (body != null && body.code == 0 && body.data != null) {
                            callback.onSuccess(body.data);
                        } else {
                            callback.onFailed(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FusionUserInfoResponse> call, Throwable t) {
                        callback.onFailed(null);
                    }
                });
    }

    public static UserInfoResult toUserInfoResult(FusionUserInfoData data, TTUserInfo userInfo) {
        GameSdkConfig.setUniqueId(String.valueOf(userInfo.getUserId()), userInfo.getToken());
        UserInfoResult result = new UserInfoResult();
        result.code = 0;
        result.message = "success";
        ExtraData extra = new ExtraData();
        extra.setUserId(userInfo.getUserId());
        extra.setToken(userInfo.getToken());
        extra.setUserType(userInfo.getUserType());
        extra.setNickname(userInfo.getNickname());
        extra.setAvatarUrl(userInfo.getAvatarUrl());
        extra.setBound(userInfo.isBound());
        extra.setLoginTime(userInfo.getLoginTime());
        result.data = new UserInfo();
        result.data.setExtraData(extra);
        return result;
    }
}
