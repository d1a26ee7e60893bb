/*
 * Sends account login requests to the BSDK server URL. A single Retrofit instance is created in
 * the constructor and shared by every request. Each request method builds its AccountApi call
 * inside the createCall of a NetworkOnlyBoundResource and returns that resource's LiveData for the
 * caller to observe. saveLoginAccount writes a copy of the user info to account storage on a
 * background thread.
 */
package app.toutiao;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import app.main.AccountManager;

import java.util.HashMap;

import timber.log.Timber;

public class LoginRepositoryImpl implements AccountRepository {
    private final IRetrofit retrofit;

    public LoginRepositoryImpl() {
        // One Retrofit client is reused, and each createCall builds a fresh AccountApi proxy from
        // it.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> visitorLogin(boolean isCreate, @Nullable UserInfoData userInfo) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                // user_type 1 marks a visitor login. SecondLoginRepositoryImpl uses the same value
                // to decide when to run the visitor step.
                params.put("user_type", 1);
                params.put("login_id", GameSdkConfig.getLoginId());
                params.put("ui_flag", GameSdkConfig.getUiFlag());
                // The boolean is sent as 1 or 0.
                params.put("is_create", isCreate ? 1 : 0);
                // Runs inside createCall, so this visitor step happens right before the request is
                // created and not when visitorLogin returns.
                VisitorManager.handleUUIDStuff(isCreate, userInfo);
                return retrofit.create(AccountApi.class).visitorLogin(true, params);
            }
        }.asLiveData();
    }

    @Override
    public void saveLoginAccount(final UserInfoData userInfo) {
        // The save runs on the shared AsyncTask thread pool. This method returns before the save
        // finishes, and any failure is only logged.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A clone is stored, not the caller's object. A null userInfo throws inside
                    // the try block and is logged like any other error.
                    AccountManager.getAccountStorage().saveAccount(userInfo.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                    Timber.tag("gsdk").e(e);
                }
            }
        });
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> accountLogin(HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The caller's params are sent as given. Unlike visitorLogin, no login_id, ui_flag
                // or user_type is added here.
                return retrofit.create(AccountApi.class).login(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> accountLoginCn(HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Same as accountLogin, but it posts to the loginCn endpoint.
                return retrofit.create(AccountApi.class).loginCn(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<VisitorStatusResponse>> visitorStatus() {
        return new NetworkOnlyBoundResource<VisitorStatusResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<VisitorStatusResponse>> createCall() {
                // Takes no parameters besides the leading flag that every AccountApi call here
                // passes as true.
                return retrofit.create(AccountApi.class).visitorStatus(true);
            }
        }.asLiveData();
    }
}
