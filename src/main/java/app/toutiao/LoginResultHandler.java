/*
 * Turns the state updates of login and guest-bind requests into UI updates, stored login state and
 * monitoring events. Each observer receives every state of its request. LOADING records a start
 * time in a static field. SUCCESS or ERROR closes the loading dialog, then either publishes the
 * response to the LoginActivity's LoginViewModel and saves the account, or shows a message and
 * reports the failure. Both paths write the is_auto_login preference. Elapsed times are measured
 * from the most recent LOADING of the same kind, so overlapping requests share one start time.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.PreferenceUtils;

public class LoginResultHandler {
    // when the running login and visitor bind requests started (their LOADING state)
    private static long loginStartTime;
    private static long bindStartTime;

    /**
     * Overload for logins that are not by password.
     */
    public static void observerAccountLogin(Resource<UserInfoResponse> resource, Activity activity, long ttUserId, int userType) {
        observerAccountLogin(resource, activity, ttUserId, false, userType);
    }

    /**
     * A non-null activity is cast to LoginActivity for the dialog and the view model, so any other
     * Activity type throws ClassCastException.
     */
    public static void observerAccountLogin(Resource<UserInfoResponse> resource, Activity activity, long ttUserId, boolean isByPassword, int userType) {
        if (resource.status == Resource.Status.LOADING) {
            loginStartTime = System.currentTimeMillis();
        }
        // Read after the LOADING update. A SUCCESS without a prior LOADING therefore uses the
        // older start time, or 0 before any request has loaded.
        long startTime = loginStartTime;
        if (resource.status != Resource.Status.LOADING) {
            if (activity != null && !activity.isFinishing()) {
                ((LoginActivity)activity).dismissLoadingDialog();
            }
        }
        switch (resource.status) {
            case SUCCESS:
                long endTime = System.currentTimeMillis();
                UserInfoResponse response = resource.data;
                // A SUCCESS with no body closes the dialog but changes no preference and sends no
                // report.
                if(response == null){
                    return;
                }
                if (response.isSuccess()) {
                    UserInfoData userInfoData = response.data;
                    if (userInfoData != null) {
                        // The caller's ttUserId is written into the user data before it is
                        // published and saved.
                        userInfoData.ttUserId = ttUserId;
                    }
                    response.data = userInfoData;

                    // Publishing happens only while the activity is alive. The preference write
                    // and the account save below run either way.
                    if (activity != null && !activity.isFinishing()) {
                        ViewModelProviders.of((LoginActivity)activity).get(LoginViewModel.class).getLoginLiveData().setValue(response);
                    }

                    PreferenceUtils.putBoolean("is_auto_login",true,SdkCoreData.getInstance().getAppContext());

                    if (response.data != null) {
                        new LoginRepositoryImpl().saveLoginAccount(response.data);
                    }

                    // user type 2 is a phone account
                    if (userInfoData != null && userInfoData.userType == 2) {
                        if (isByPassword) {
                            LoginMonitor.phonePasswordLoginSuccessMonitor(userInfoData.userId, endTime - startTime);
                        } else {
                            LoginMonitor.phoneCodeLoginSuccessMonitor(userInfoData.userId, endTime - startTime);
                        }
                    } else if (userInfoData != null && userInfoData.userType != 2) {

                        LoginMonitor.authLoginSuccessMonitor(userInfoData.userId, getBindWayByUserType(userInfoData.userType, isByPassword), endTime - startTime);
                    }
                } else {
                    String errorMessage = response.message;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        PlatformDebug.showToast(SdkCoreData.getInstance().getAppContext(), errorMessage);
                    }
                    PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                    // The code is turned into a string here and parsed back with Integer.valueOf
                    // in reportLoginFailure.
                    reportLoginFailure(response.code + "", response.message, userType, isByPassword);
                }
                break;
            // LOADING has no case here, so it only records the start time. A network error shows a
            // generic toast and is reported with code -3000.
            case ERROR:
                Context context = SdkCoreData.getInstance().getAppContext();
                PlatformDebug.showToast(context, context.getResources().getString(R.string.gsdk_account_network_error));
                if (resource != null) {
                    reportLoginFailure("-3000", resource.message, userType, isByPassword);
                }
                PreferenceUtils.putBoolean("is_auto_login",false,SdkCoreData.getInstance().getAppContext());
                break;
        }
    }

    /**
     * Same flow as observerAccountLogin, but timed with bindStartTime. Reports use the caller's
     * userType rather than the one in the response, and they go to the visitor-bind monitors.
     */
    public static void observerBindVisitor(Resource<UserInfoResponse> resource, Activity activity, long ttUserId, int userType, boolean isByPassword) {
        if (resource.status == Resource.Status.LOADING) {
            bindStartTime = System.currentTimeMillis();
        }
        long startTime = bindStartTime;
        if (resource.status != Resource.Status.LOADING) {
            if (activity != null && !activity.isFinishing()) {
                ((LoginActivity)activity).dismissLoadingDialog();
            }
        }
        switch (resource.status) {
            case SUCCESS:
                long endTime = System.currentTimeMillis();
                UserInfoResponse response = resource.data;
                if(response == null){
                    return;
                }
                if (response.isSuccess()) {
                    UserInfoData userInfoData = response.data;
                    if(userInfoData != null){
                        userInfoData.ttUserId = ttUserId;
                    }
                    response.data = userInfoData;
                    if (activity != null && !activity.isFinishing()) {
                        ViewModelProviders.of((LoginActivity)activity).get(LoginViewModel.class).getLoginLiveData().setValue(response);
                    }

                    PreferenceUtils.putBoolean("is_auto_login",true,SdkCoreData.getInstance().getAppContext());

                    if (response.data != null) {
                        new LoginRepositoryImpl().saveLoginAccount(response.data);
                    }
                    if (userInfoData != null) {
                        LoginMonitor.authVisitorBindSuccessMonitor(userInfoData.userId, getBindWayByUserType(userType, isByPassword), endTime - startTime);
                    }

                    // Only the CN flavor clears the visitor state after a successful bind.
                    if(FlavorUtilKt.isCnFlavor()){
                        VisitorStatusHelper.changeVisitorState(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        ToastUtils.showCustomToast(SdkCoreData.getInstance().getAppContext(), response.message);
                    }
                    PreferenceUtils.putBoolean("is_auto_login",false,SdkCoreData.getInstance().getAppContext());
                    if(response != null) {
                        // The server code is passed both as the numeric code and as the detail
                        // code.
                        LoginMonitor.authVisitorBindFailMonitor(response.code, response.code, response.message, getBindWayByUserType(userType, isByPassword));
                    }
                }
                break;
            case ERROR:
                Context context = SdkCoreData.getInstance().getAppContext();
                PlatformDebug.showToast(context, context.getResources().getString(R.string.gsdk_account_network_error));
                if (resource != null) {
                    // Network errors use ErrorCodes.NETWORK_ERROR for both code arguments.
                    LoginMonitor.authVisitorBindFailMonitor(ErrorCodes.NETWORK_ERROR, ErrorCodes.NETWORK_ERROR, resource.message, getBindWayByUserType(userType, isByPassword));
                }
                PreferenceUtils.putBoolean("is_auto_login",false,SdkCoreData.getInstance().getAppContext());
                break;
        }
    }

    /**
     * Phone accounts (type 2) give "password" or "verify_code". Any other type gives the name of
     * the PlatformType that PlatformUtils maps it to (a type mapped to Kakao gives "kakaotalk"),
     * or "" when no platform maps.
     */
    public static String getBindWayByUserType(int userType, boolean isByPassword) {
        if (userType == 2) {
            return isByPassword ? "password" : "verify_code";
        }

        PlatformType platformType = PlatformUtils.getPlatformByUserType(userType);
        if(platformType != null) {
            return platformType.getPlatformName();
        }

        return "";
    }

    /**
     * code must parse as an int, or Integer.valueOf throws NumberFormatException. The third-party
     * branch always uses the non-password bind way.
     */
    private static void reportLoginFailure(String code, String msg, int userType, boolean isByPassword) {
        if (userType == 2 && isByPassword) {
            LoginMonitor.phonePasswordLoginFailMonitor(Integer.valueOf(code), code, msg, "bsdk_bind_visitor_cancel_fail");
        } else if (userType == 2) {
            LoginMonitor.phoneCodeLoginFailMonitor(Integer.valueOf(code), code, msg, "bsdk_bind_visitor_cancel_fail");
        } else {
            LoginMonitor.authLoginFailMonitor(Integer.valueOf(code), code, msg, getBindWayByUserType(userType, false), "bsdk_bind_visitor_cancel_fail");
        }
    }
}
