/*
 * Implements visitor binding as a network-only request. Each bindVisitor call builds a new call
 * that sends the user type to the bind endpoint, and the result is exposed as a LiveData of a
 * Resource.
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
import com.bytedance.ttgame.sdk.module.account.api.MobileBindVisitorApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

public class BindVisitorRepository implements BindVisitor{
    private IRetrofit retrofit;

    public BindVisitorRepository() {
        // The Retrofit client is built once per repository, against the base server URL, and every
        // bind call reuses it.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindVisitor(int userType) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                MobileBindVisitorApi visitorApi = retrofit.create(MobileBindVisitorApi.class);
                HashMap<String,Integer> params = new HashMap<>();
                // The user type is the only request parameter, under user_type; the leading true
                // is passed to the API as given.
                params.put("user_type",userType);
                return visitorApi.bindVisitor(true,params);
            }
        }.asLiveData();
    }
}
