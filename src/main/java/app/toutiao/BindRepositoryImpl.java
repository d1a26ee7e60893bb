/*
 * Sends bind-or-change-bind and unbind requests for the account to the SDK server and exposes each
 * result as LiveData of a Resource. The constructor builds one Retrofit client for the channel
 * server URL through the module manager's network service, and both methods reuse it. Each method
 * wraps its request in a NetworkOnlyBoundResource whose createCall issues the API call, and
 * callers observe the returned LiveData for the outcome.
 */
package app.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountManagementApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

public class BindRepositoryImpl implements BindRepository {
    private final IRetrofit retrofit;

    public BindRepositoryImpl(){
        // Built once per repository instance; if getService returned null here, the chained call
        // would throw and construction would fail.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> args){

        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // A new API proxy is created on each call, and the caller's args map is passed
                // through unchanged after the leading true flag.
                return retrofit.create(AccountManagementApi.class).bindOrChangeBind(true, args);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> unBind(HashMap<String, Object> args){

        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Same pattern as bindOrChangeBind, aimed at the unbind endpoint with the caller's
                // args.
                return retrofit.create(AccountManagementApi.class).unBind(true, args);
            }
        }.asLiveData();
    }
}
