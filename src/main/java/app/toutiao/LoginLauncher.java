/*
 * Starts two login paths for the login screen and delivers their results to it. thirdAuthLogin
 * shows a loading indicator and runs platform authorization. On either outcome it hides the
 * indicator, posts a UserInfoResponse to the login LiveData of the activity-scoped LoginViewModel,
 * and stores whether auto login applies. visitorLogin subscribes the activity to the view model's
 * visitor result before starting the visitor login, so the result reaches visitorLoginResult.
 */
package app.toutiao;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.PreferenceUtils;

public class LoginLauncher {
    /**
     * The loading guards accept a null, finishing or non-LoginActivity caller, but the result
     * callbacks cast activity to LoginActivity (success) or FragmentActivity (failure), so a
     * caller must pass a live one of those.
     */
    public static void thirdAuthLogin(final Activity activity, int type, boolean needFindIdentity) {
        if (null != activity &&
                !activity.isFinishing() &&
                activity instanceof LoginActivity) {
            //增加loading的展示
            ((LoginActivity) activity).showLoading();
        }
        // The platform comes from PlatformUtils mapping the user type, and "history" and
        // needFindIdentity are passed through as the last arguments.
        AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, PlatformUtils.getPlatformByUserType(type), new LoginPlatform.AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {

                if (null != activity &&
                        !activity.isFinishing() &&
                        activity instanceof LoginActivity) {
                    ((LoginActivity) activity).dismissLoadingDialog();
                }
                // ViewModelProviders.of returns the view model scoped to this activity, so the
                // screen's observers of getLoginLiveData receive the response; setValue must run
                // on the main thread.
                LoginViewModel loginViewModel = ViewModelProviders.of((LoginActivity) activity).get(LoginViewModel.class);
                loginViewModel.getLoginLiveData().setValue(response);
                // Stores is_auto_login as true; the failure path ends by storing false.
                PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String detailErrorInfo) {
                // Passes -1L as the no-user-id marker, so the overload below builds a response
                // without data. detailErrorInfo is not forwarded.
                onFailed(errorCode, errorMsg, -1L);
                if (null != activity &&
                        !activity.isFinishing() &&
                        activity instanceof LoginActivity) {
                    ((LoginActivity) activity).dismissLoadingDialog();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, long userId) {
                if (null != activity &&
                        !activity.isFinishing() &&
                        activity instanceof LoginActivity) {
                    ((LoginActivity) activity).dismissLoadingDialog();
                }
                UserInfoResponse response = new UserInfoResponse();
                response.code = errorCode;
                response.message = errorMsg;
                // For a user id of 42 the response carries data with ttUserId 42, while for -1L
                // data is not set.
                if (userId != -1L) {
                    UserInfoData userInfoData = new UserInfoData();
                    userInfoData.ttUserId = userId;
                    response.data = userInfoData;
                }
                LoginViewModel loginViewModel = ViewModelProviders.of((FragmentActivity) activity).get(LoginViewModel.class);
                loginViewModel.getLoginLiveData().setValue(response);
                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
            }
        }, "history", needFindIdentity);
    }


    public static void visitorLogin(Activity activity) {
        // Does nothing unless activity is a live LoginActivity whose view model exists.
        if (null != activity && !activity.isFinishing() && activity instanceof LoginActivity) {
            //游客登录进行回调监听
            if (null != ((LoginActivity) activity).getLoginViewModel()) {
                ((LoginActivity) activity).getLoginViewModel()
                        .visitorLoginInfo().observe((LoginActivity) activity, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponse) {
                        //访客模式下登录接口
                        ((LoginActivity) activity).visitorLoginResult(userInfoResponse);
                    }
                });
                ((LoginActivity) activity).getLoginViewModel().startVisitorLogin(false);
            }
        }
    }
}
