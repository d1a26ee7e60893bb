/*
 * Asks the server whether the friend chain permission is open for a platform code, and reports the
 * answer through an ICallback and LoginMonitor. The request carries the app id, the current access
 * token and the platform code, and is sent asynchronously with enqueue. A body with code 0 is
 * passed to onSuccess as received. Every failure instead delivers a ChainPermissionResponse that
 * holds only a code and a message.
 */
package app.toutiao;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

import java.util.HashMap;
import java.util.Map;

public class FriendChainPermission {

    public static void hasOpenFriendChainPermission(int platformCode, ICallback<ChainPermissionResponse> callback) {
        // Request start, used to compute the latency logged on success.
        long requestTime = System.currentTimeMillis();
        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        // A new Retrofit client is built on every call, against the game server URL.
        AccountApi api = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(AccountApi.class);
        Map<String, Object> params = new HashMap<>();
        params.put("aid", SdkCoreData.getInstance().getConfig().appId);
        params.put("access_token", GameSdkConfig.getAccessToken());
        params.put("platform_code", platformCode);

        // One failure object, filled in by whichever failure branch runs; it is final so the
        // anonymous callback can capture it.
        final ChainPermissionResponse chainPermissionCallbackResponse = new ChainPermissionResponse();
        Call<ChainPermissionResponse> call = api.hasFriendChainPermission(true, params);

        call.enqueue(new Callback<ChainPermissionResponse>() {

            @Override
            public void onResponse(Call<ChainPermissionResponse> call, SsResponse<ChainPermissionResponse> response) {
                // A null or unsuccessful response fails with code -1 and message fail before the
                // body is read.
                if (response == null || !response.isSuccessful()) {


                    chainPermissionCallbackResponse.code = -1;
                    chainPermissionCallbackResponse.message = "fail";

                    // return directly
                    callback.onFailed(chainPermissionCallbackResponse);
                    LoginMonitor.checkOpenFriendChainFail(platformCode,chainPermissionCallbackResponse.code,chainPermissionCallbackResponse.message);
                    return;
                }

                ChainPermissionResponse responseWrapper = response.body();

                // Only code 0 counts as success; any other code is passed on to the caller as a
                // failure.
                if (responseWrapper != null && responseWrapper.code == 0) {


                    callback.onSuccess(responseWrapper);

                    //友链埋点，需要包含渠道的权限状态
                    long responseTime = System.currentTimeMillis();
                    // Latency and permission state are logged only when the body has data,
                    // although the callback has already succeeded. A request at 2000 and a
                    // response at 2300 log 300.
                    if(responseWrapper.data != null){
                        LoginMonitor.checkOpenFriendChainSuccess(responseTime-requestTime,platformCode,responseWrapper.data.hasPermission);
                    }

                } else {
                    // Without a body the failure falls back to -1 and fail, the same as the
                    // unsuccessful-response branch.
                    int errorCode = responseWrapper != null?responseWrapper.code:-1;
                    String errorMessage = responseWrapper != null?responseWrapper.message:"fail";

                    chainPermissionCallbackResponse.code = errorCode;
                    chainPermissionCallbackResponse.message = errorMessage;

                    callback.onFailed(chainPermissionCallbackResponse);
                    LoginMonitor.checkOpenFriendChainFail(platformCode,chainPermissionCallbackResponse.code,chainPermissionCallbackResponse.message);
                }
            }

            @Override
            public void onFailure(Call<ChainPermissionResponse> call, Throwable e) {


                // Transport failures use NETWORK_ERROR and the throwable's message, which can be
                // null.
                chainPermissionCallbackResponse.code = ErrorCodes.NETWORK_ERROR;

                String message = e.getMessage();
                chainPermissionCallbackResponse.message = message;

                callback.onFailed(chainPermissionCallbackResponse);
                LoginMonitor.checkOpenFriendChainFail(platformCode,chainPermissionCallbackResponse.code,chainPermissionCallbackResponse.message);
            }
        });
    }
}
