package app.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.LogOffApi;
import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

/**
 * 注销账号
 */
public class LogOffRepository {
    private final IRetrofit retrofit;

    public LogOffRepository() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    public LiveData<Resource<BaseResponse>> logOff(HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<BaseResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<BaseResponse>> createCall() {
                return retrofit.create(LogOffApi.class).logOff(true, params);
            }
        }.asLiveData();
    }
}
