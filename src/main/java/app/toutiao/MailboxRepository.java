package app.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AssociatedMailboxApi;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

/**
 * 邮箱关联：向当前登录账号的邮箱发送验证码，再以验证码完成关联
 */
public class MailboxRepository {
    private final IRetrofit retrofit;

    public MailboxRepository() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    public LiveData<Resource<UserInfoResponse>> sendEmailCode(String email) {
        HashMap<String, String> params = currentUserParams();
        params.put("email", email);
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return retrofit.create(AssociatedMailboxApi.class).sendEmailCode(true, params);
            }
        }.asLiveData();
    }

    public LiveData<Resource<UserInfoResponse>> bindEmail(String code) {
        HashMap<String, String> params = currentUserParams();
        params.put("code", code);
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return retrofit.create(AssociatedMailboxApi.class).bindEmail(true, params);
            }
        }.asLiveData();
    }

    private HashMap<String, String> currentUserParams() {
        HashMap<String, String> params = new HashMap<>();
        TTUserInfo userInfo = AccountLoginManager2.getInstance().getTTUserInfo();
        if (userInfo != null && userInfo.getToken() != null) {
            params.put("token", userInfo.getToken());
        }
        return params;
    }
}
