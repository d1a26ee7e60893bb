/*
 * Logs back in with a previously saved account. It builds request parameters from the stored
 * token, user type and user id, adds the login id and UI flag from GameSdkConfig, and posts them
 * through AccountApi's secondLogin or secondLoginCn endpoint. Both methods return a
 * NetworkOnlyBoundResource's LiveData, and the request is built in createCall. Both use a Retrofit
 * client for the BSDK server URL that is created once in the constructor.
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
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import app.main.AccountManager;
import app.main.AccountStorage;

import java.util.HashMap;

import timber.log.Timber;

public class SecondLoginRepositoryImpl implements SecondEnterRepository {
    private AccountStorage storage;
    private final IRetrofit retrofit;

    public SecondLoginRepositoryImpl() {
        try {
            // If looking up the storage throws, the error is logged, storage stays null and
            // construction goes on to create the Retrofit client.
            storage = AccountManager.getAccountStorage();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGame(final UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Every field is read from userInfo when createCall runs. A null userInfo fails at
                // this point and not when secondEnterGame is called.
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", userInfo.token);
                params.put("user_type", userInfo.userType);
                params.put("user_id", userInfo.userId);
                params.put("login_id", GameSdkConfig.getLoginId());
                params.put("ui_flag", GameSdkConfig.getUiFlag());
                // Only this variant sends is_sc_login. The Cn variant leaves it out.
                params.put("is_sc_login", userInfo.isScLogin);
                // User type 1 is the visitor type that visitorLogin also sends. Only visitor
                // accounts run the single-argument VisitorManager step before the request.
                if (userInfo.userType == 1) {
                    VisitorManager.handleUUIDStuff(userInfo);
                }
                return retrofit.create(AccountApi.class).secondLogin(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGameCn(final UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // This variant sends the same base fields as secondEnterGame but leaves out
                // is_sc_login and the visitor step, and it posts to secondLoginCn.
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", userInfo.token);
                params.put("user_type", userInfo.userType);
                params.put("user_id", userInfo.userId);
                params.put("login_id", GameSdkConfig.getLoginId());
                params.put("ui_flag", GameSdkConfig.getUiFlag());
                return retrofit.create(AccountApi.class).secondLoginCn(true, params);
            }
        }.asLiveData();
    }

}
