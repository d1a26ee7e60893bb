/*
 * Handles login results: it builds the passport authorization callback and processes
 * switch-account and auto-login responses, turning each into events, monitor reports, toasts,
 * redirects and caller callbacks. After a passport authorization succeeds, the passport user is
 * converted to UserInfoData by adaptPassport, a visitor-bind dialog may be shown, and
 * loginAfterPassport then posts to the backend login endpoint. In that step the passport fields
 * are merged into the returned account with copyPassportUserInfo before it is saved and handed to
 * the callback. The singleton's userInfoResponse keeps the last non-loading auto-login result, and
 * the static ttUserInfo is shared by every caller through its getter and setter.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsAuthBindVisitorDialog;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;

import app.main.PreferenceUtils;
import app.main.StringUtils;
import app.main.AccountManager2;
import app.main.ToastHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 点击登录后回调处理类
 */
public class AccountLoginManager2 implements AuthResultHandler {
    /**
     * Singleton holder; volatile makes the write of the constructed object visible to other
     * threads that read it outside the lock in getInstance.
     */
    private static volatile AccountLoginManager2 instance;

    /**
     * Compared case-insensitively with TTSwitchAccountResponse.message to decide whether the
     * switch-account check passed.
     */
    private static final String successMessage = "success";

    /**
     * Static, so a value set through setTTUserInfo is seen by every caller; it is only read by
     * getTTUserInfo and switchAccountResult.
     */
    private static TTUserInfo ttUserInfo;

    /**
     * Timber tag used for every login-flow log line in this class.
     */
    private static final String loginLogTag = "gsdk_login";//登录流程的日志tag

    /**
     * Holds response.data from the last non-LOADING autoLoginResult call. It is assigned after
     * that call's switch, so the ERROR branch of a call reads the previous call's value.
     */
    private UserInfoResponse userInfoResponse;

    /**
     * Private so instances come only from getInstance.
     */
    private AccountLoginManager2() {
    }

    /**
     * Double-checked creation: the first null test avoids locking once the instance exists, and
     * the second test inside the lock stops two racing threads from both constructing it. The lock
     * is AppLogContext.class, so it contends with any other code synchronizing on that class
     * object.
     */
    public static AccountLoginManager2 getInstance() {
        if (null == instance) {
            synchronized (AppLogContext.class) {
                if (null == instance) {
                    instance = new AccountLoginManager2();
                }
            }
        }
        return instance;
    }

    @Override
    public PassportAuthCallbackResult authorizeCallback(Context context, PlatformType type, final LoginPlatform.AuthCallback callback, final String loginType) {
        // Same as the five-argument overload with checkBind false, so the backend request never
        // carries is_check_bind.
        return authorizeCallback(context, type, callback, loginType, false);
    }

    /**
     * 授权结果回调
     */
    @Override
    public PassportAuthCallbackResult authorizeCallback(Context context, PlatformType type, final LoginPlatform.AuthCallback callback, final String loginType, final boolean checkBind) {
        // Taken before the null check and captured by the callback below, so passport and failure
        // durations count from the moment this callback was built.
        long loginTime = System.currentTimeMillis();
        // A null context yields a null callback, and callers must handle that.
        if (context == null) {
            return null;
        }
        // Captured for the callback: it becomes userInfo.loginWay on success and picks the
        // platform name reported on failure.
        int userTypeInt = PlatformUtils.getUserType(type);
        // A LoginAuthCallback only asks for authorization and gets the passport result directly,
        // so only the other callbacks change the global login way.
        if (!(callback instanceof LoginPlatform.LoginAuthCallback)) {
            GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(userTypeInt));
        }
        // The context must be a BaseGameActivity, or this cast throws ClassCastException.
        final BaseGameActivity baseActivity = (BaseGameActivity) context;

        // Used only by the visitor-bind dialog path, but created for every authorization.
        final BdAccountApi bdAccountApi = BdAccountApiFactory.createBDAccountApi(baseActivity);

        // Its two overrides split the flow: onLoginSuccess continues into visitor binding and the
        // backend login, and onLoginError builds the error report and the failure callback.
        PassportLoginCallback result = new PassportLoginCallback(context, type.getPlatformId(), type.getPlatformName()) {
            @Override
            public void onLoginSuccess(ErrorInfo errorInfo) {
                // The stored value is an absolute timestamp, and the reported value is the elapsed
                // time: a callback built at 1,000 ms that gets its response at 1,800 ms reports
                // 800.
                long passportLoginResDuration = System.currentTimeMillis();
                GameSdkConfig.setAuthPassportLoginResDuration(passportLoginResDuration);
                LoginEventLogger.sendAuthorizedPassportLoginRes(null, null, passportLoginResDuration - loginTime);

                errorInfo.userInfo.getUserId();
                // errorInfo was already dereferenced, so this returns non-null data, but outside
                // the CN flavor only ttUserId is filled in.
                final UserInfoData userInfo = adaptPassport(errorInfo);
                // 携带当前授权登陆方式
                userInfo.loginWay = userTypeInt;

                // Pure authorization: the passport data is wrapped in a UserInfoResponse and
                // returned without a backend login or a visitor-bind offer.
                if (callback instanceof LoginPlatform.LoginAuthCallback) {
                    long bsdkLoginTime = System.currentTimeMillis();
                    UserInfoResponse response = new UserInfoResponse();
                    response.data = userInfo;
                    callback.onSuccess(response);
                    Timber.tag(loginLogTag).d("onLoginSuccess: 第三方授权登录成功");
                } else {
                    // adaptPassport sets userType 2 when a "mobile" binding exists and reads
                    // canBindVisitor from the raw JSON, and both are filled only in the CN flavor.
                    // Only this combination offers visitor binding.
                    if (userInfo.userType == 2 && userInfo.canBindVisitor) {
                        // When the activity is finishing, nothing further runs: no backend login
                        // happens and the callback is not invoked.
                        if (baseActivity != null && !baseActivity.isFinishing()) {
                            // 自动绑定游客账号时不弹窗
                            boolean isAutoBindVisitor = AccountManager2.getInstance().isAutoBindVisitor();
                            // Auto-bind skips the dialog and goes straight to the backend login,
                            // and no bindVisitorAccount call is made on this path.
                            if (isAutoBindVisitor) {
                                baseActivity.showLoading();
                                loginAfterPassport(baseActivity, type, callback, checkBind, errorInfo, userInfo, loginType);
                            } else {
                                // Binding success, binding error and dialog cancel all end in
                                // loginAfterPassport, so the login goes ahead whatever the user
                                // chooses. The exception is a bind result that is null.
                                TipsAuthBindVisitorDialog.create(baseActivity, new TipsAuthBindVisitorDialog.VisitorBindListener() {
                                    @Override
                                    public void onBind() {
                                        // 绑定游客逻辑
                                        baseActivity.showLoading();
                                        // Start time for the bind durations reported to both bind
                                        // monitors.
                                        long bindStartTime = System.currentTimeMillis();
                                        bdAccountApi.bindVisitorAccount(new BindVisitorCallback() {
                                            @Override
                                            public void onSuccess(BindVisitorResult result) {
                                                long bindEndTime = System.currentTimeMillis();
                                                // A null result in onSuccess stops the flow here: no
                                                // monitor, no login and no callback.
                                                if (result != null) {
                                                    long phoneBindEndTime = System.currentTimeMillis();
                                                    // bindSuccessCode is 1, and the trailing 2 matches
                                                    // the mobile user type that led to this dialog.
                                                    LoginEventLogger.rebindResult(bindSuccessCode, null, null, 2);
                                                    // The cast requires the host to be a LoginActivity,
                                                    // because isPwdLogin chooses the bind way that is
                                                    // reported.
                                                    LoginMonitor.authVisitorBindSuccessMonitor(userInfo.userId, LoginResultHandler.getBindWayByUserType(2, ((LoginActivity) baseActivity).isPwdLogin()), bindEndTime - bindStartTime);
                                                    LoginMonitor.phoneBindVisitorSuccessMonitor(phoneBindEndTime - bindStartTime);

                                                    // In the CN flavor only, the visitor state is
                                                    // cleared once the visitor account has been bound.
                                                    if (FlavorUtilKt.isCnFlavor()) {
                                                        VisitorStatusHelper.changeVisitorState(false);
                                                    }
                                                    loginAfterPassport(baseActivity, type, callback, checkBind, errorInfo, userInfo, loginType);
                                                }
                                            }

                                            @Override
                                            public void onError(BindVisitorResult result, int error) {
                                                // The toast and the fail event need a non-empty
                                                // errorMsg, while both monitors are always sent; the
                                                // login then continues unbound.
                                                if (result != null) {
                                                    if (!TextUtils.isEmpty(result.errorMsg)) {
                                                        ToastUtils.showCustomToast(SdkCoreData.getInstance().getAppContext(), result.errorMsg);
                                                        LoginEventLogger.rebindResult(bindFailCode, String.valueOf(error), result.errorMsg, 2);
                                                    }
                                                    LoginMonitor.authVisitorBindFailMonitor(ErrorCodes.PASSPORT_PERMIT_BINDGUSET_ERROR, result.errorCode, result.errorMsg, LoginResultHandler.getBindWayByUserType(2, ((LoginActivity) baseActivity).isPwdLogin()));
                                                    LoginMonitor.phoneBindVisitorFailMonitor(ErrorCodes.PASSPORT_PERMIT_BINDGUSET_ERROR, error, result.errorMsg);
                                                    loginAfterPassport(baseActivity, type, callback, checkBind, errorInfo, userInfo, loginType);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Declining the bind still shows the loading indicator and
                                        // logs in with the passport account alone.
                                        baseActivity.showLoading();
                                        loginAfterPassport(baseActivity, type, callback, checkBind, errorInfo, userInfo, loginType);
                                    }
                                }).showDialog();

                                // Recorded once the dialog is shown, whichever button is later
                                // pressed.
                                LoginEventLogger.guestBindShow();
                            }
                        }
                    } else {
                        // Any other user type, or no permission to bind a visitor, goes directly
                        // to the backend login.
                        loginAfterPassport(baseActivity, type, callback, checkBind, errorInfo, userInfo, loginType);
                    }
                }
            }

            @Override
            public void onLoginError(ErrorInfo errorInfo) {
                Timber.tag(loginLogTag).d("onLoginFailed: 第三方授权登录失败:" + (errorInfo != null ? errorInfo.mDetailErrorCode + "," + errorInfo.errorCode : null));
                // The callback always receives PASSPORT_AUTH_ERROR as its code, and the passport's
                // own codes travel in the third argument.
                int errorCode = ErrorCodes.PASSPORT_AUTH_ERROR;

                String errorCodeStr = "";
                String errorMsg = "";
                String detailErrorCode = "";
                String detailErrorMsg = "";
                // With a null errorInfo all four strings stay empty, so the reported code becomes
                // "-1" and the message "".
                if (errorInfo != null) {
                    errorCodeStr = errorInfo.errorCode + "";
                    errorMsg = errorInfo.errorMsg;
                    detailErrorCode = errorInfo.mDetailErrorCode + "";
                    detailErrorMsg = errorInfo.mDetailErrorMsg;
                }

                // 错误码和错误信息为空时取详细错误
                String reportErrorCode = !TextUtils.isEmpty(errorCodeStr) ? errorCodeStr
                        : !TextUtils.isEmpty(detailErrorCode) ? detailErrorCode : "-1";
                String reportErrorMsg = !TextUtils.isEmpty(errorMsg) ? errorMsg
                        : !TextUtils.isEmpty(detailErrorMsg) ? detailErrorMsg : "";

                LoginEventLogger.sendAuthorizedPassportLoginRes(reportErrorCode, reportErrorMsg, System.currentTimeMillis() - loginTime);
                LoginMonitor.authLoginFailMonitor(
                        ErrorCodes.PASSPORT_AUTH_ERROR,
                        reportErrorCode,
                        reportErrorMsg,
                        detailErrorCode,
                        detailErrorMsg,
                        PlatformUtils.getPlatformNameByUserType(userTypeInt),
                        "passport_fail");

                // A pure-authorization caller gets the report message and the raw code string,
                // with no fail event and no localized text.
                if (callback instanceof LoginPlatform.LoginAuthCallback) {
                    callback.onFailed(errorCode,
                            reportErrorMsg,
                            errorCodeStr);
                } else {
                    // In the CN flavor, a cancel on user type 3 or 4 skips the fail event once:
                    // the static flag is reset here, so the next failure is reported again.
                    if (FlavorUtilKt.isCnFlavor() && (userTypeInt == 3 ||
                        userTypeInt == 4)
                        && LoginActivity.ISCNAuthLoginCancel) {
                        // CN下头条和抖音授权被取消时不上报登录失败
                        LoginActivity.ISCNAuthLoginCancel = false;
                    } else {
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                String.valueOf(ErrorCodes.PASSPORT_AUTH_ERROR),
                                errorInfo != null ? errorInfo.errorCode : -1,
                                reportErrorMsg,
                                LoginEventLogger.buildDetailErrorJson(detailErrorCode, detailErrorMsg),
                                errorInfo != null ? errorInfo.logId : null,
                                GameSdkConfig.getLoginType());
                    }
                    // The first match wins: certificate-date detail code, then the CN cancel code,
                    // then error code 7 (raw passport message), then the generic
                    // authorization-failed string.
                    String errorMsgToDisplay;
                    if (errorInfo != null && errorInfo.mDetailErrorCode == ErrorCodes.ERR_CERT_DATE_INVALID) {
                        errorMsgToDisplay = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                    } else if (FlavorUtilKt.isCnFlavor() && errorInfo != null && errorInfo.errorCode == ErrorCodes.PASSPORT_AUTHLOGIN_CANCEL) {
                        //取消第三方登陆；Passport error_code 的 ERROR_CANCEL = -2
                        errorMsgToDisplay = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_three_login_cancel);
                    } else if (errorInfo != null && errorInfo.errorCode == 7) {
                        // 错误码 7 直接回调原始错误信息
                        errorMsgToDisplay = errorInfo.errorMsg;
                    } else {
                        errorMsgToDisplay = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_authorization_failed);
                    }

                    // combineOriginErrorCodes receives the possibly null errorInfo and supplies
                    // the code string given to the caller.
                    callback.onFailed(errorCode,
                            errorMsgToDisplay,
                            ErrorCodeManager.combineOriginErrorCodes(errorInfo));
                }
            }
        };

        // Only the i18n flavor copies the platform's auth setting onto the callback.
        if (FlavorUtilKt.isI18nFlavor()) {
            result.setAppAuth(type.getAuth());
        }
        return result;
    }

    @Override
    public void switchAccountResult(Activity activity, Resource<TTSwitchAccountResponse> response, SwitchAccountViewModel switchAccountViewModel, UserInfoData bestAccount) {
        // Start time for the success monitor, so that duration covers only the work done inside
        // this method.
        long bsdkLoginTime = System.currentTimeMillis();
        // A null response is ignored, and no loading indicator is shown.
        if (response != null) {
            // Loading is shown for every status. The ERROR branch and most failure paths dismiss
            // it, but a validated switch leaves it up for startSecondLogin.
            if (activity instanceof LoadingDialogHost) {
                ((LoadingDialogHost) activity).showLoading();
            }
            switch (response.status) {
                case LOADING:
                    break;
                case SUCCESS:
                    TTSwitchAccountResponse ttResponse = response.data;
                    if (ttResponse != null) {
                        // message must be non-null here; "SUCCESS" in any case counts as a pass.
                        if (ttResponse.message.equalsIgnoreCase(successMessage)) {//切换账号校验成功
                            // Passes the chosen account on to the second-stage login; this method
                            // only reports the monitor afterwards.
                            switchAccountViewModel.startSecondLogin(bestAccount);

                            LoginMonitor.autoLoginPassportSuccessMonitor(System.currentTimeMillis() - bsdkLoginTime, bestAccount.userId);
                        } else {//切换账号校验失败
                            // Without data, the code falls back to 0 and the message to
                            // ttResponse.message.
                            int errorCode = ttResponse.data != null ? ttResponse.data.error_code : 0;
                            String errorMsg = ttResponse.data != null ? ttResponse.data.description : ttResponse.message;
                            LoginMonitor.autoLoginPassportFailMonitor(errorCode, errorMsg, bestAccount.userId, null);
                            // Codes 1 and 4 mean an invalid token: the loading dialog of the
                            // LoginActivity host is closed and the user is sent back to
                            // authorization login.
                            if (errorCode == 1 || errorCode == 4) {
                                ((LoginActivity) activity).dismissLoadingDialog();
                                // token 无效，重定向到授权登录页面
                                if (FlavorUtilKt.isI18nFlavor() && bestAccount.userType == 1 && bestAccount.connect_infos != null && bestAccount.connect_infos.size() > 0) {
                                    // 取最后一个关联账号的登录方式
                                    LoginRedirector.tokenTimeoutAuthLogin(activity, bestAccount.connect_infos.get(bestAccount.connect_infos.size()-1).user_type);
                                } else {
                                    // Otherwise the redirect uses the account's stored loginWay.
                                    LoginRedirector.tokenTimeoutAuthLogin(activity, bestAccount.loginWay);
                                }
                            } else {
                                // Any other failure code shows the server description (when
                                // present) and closes the loading dialog, with no redirect.
                                if (ttResponse.data != null) {
                                    ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), ttResponse.data.description);
                                }

                                int userType = -1;
                                if (null != ttUserInfo) {
                                    userType = ttUserInfo.getUserType();
                                }
                                Timber.tag("gsdk").i(errorMsg);
                                if (activity instanceof LoadingDialogHost) {
                                    ((LoadingDialogHost) activity).dismissLoadingDialog();
                                }
                            }
                            //切换账号失败
                            if (bestAccount != null) {
                                LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                        String.valueOf(ErrorCodes.PASSPORT_SWITCH_ERROR),
                                        errorCode,
                                        errorMsg,
                                        LoginEventLogger.buildDetailJson(errorCode, errorMsg),
                                        response.logId,
                                        "history");

                                LoginMonitor.autoLoginFailMonitor(errorCode, errorMsg, bestAccount.userId, PlatformUtils.getPlatformNameByUserType(bestAccount.userType), "switch_account_fail");
                            } else {
                                LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                        String.valueOf(ErrorCodes.PASSPORT_SWITCH_ERROR),
                                        errorCode,
                                        errorMsg,
                                        LoginEventLogger.buildDetailJson(errorCode, errorMsg),
                                        response.logId,
                                        "history");

                                LoginMonitor.autoLoginFailMonitor(errorCode, errorMsg, -1L, "", "switch_account_fail");
                            }
                        }
                    } else {//ttResponse is null
                        // A successful status with no body shows the switch-error toast only when
                        // the host can show dialogs; the events use PASSPORT_SWITCH_ERROR as both
                        // code and category.
                        if (activity instanceof LoadingDialogHost) {
                            ((LoadingDialogHost) activity).dismissLoadingDialog();
                            PlatformDebug.showToast(activity, activity.getResources().getString(R.string.gsdk_account_switch_error));
                        }
                        //切换账号失败
                        if (bestAccount != null) {
                            LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                    String.valueOf(ErrorCodes.PASSPORT_SWITCH_ERROR),
                                    ErrorCodes.PASSPORT_SWITCH_ERROR,
                                    "ttResponse is null",
                                    LoginEventLogger.buildDetailJson(ErrorCodes.PASSPORT_SWITCH_ERROR, response.message),
                                    response.logId,
                                    "history");
                            LoginMonitor.autoLoginFailMonitor(ErrorCodes.PASSPORT_SWITCH_ERROR, "ttResponse is null", bestAccount.userId, PlatformUtils.getPlatformNameByUserType(bestAccount.userType), "switch_account_fail");
                        } else {
                            LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                    String.valueOf(ErrorCodes.PASSPORT_SWITCH_ERROR),
                                    ErrorCodes.PASSPORT_SWITCH_ERROR,
                                    "ttResponse is null",
                                    LoginEventLogger.buildDetailJson(ErrorCodes.PASSPORT_SWITCH_ERROR, response.message),
                                    response.logId,
                                    "history");

                            LoginMonitor.autoLoginFailMonitor(ErrorCodes.PASSPORT_SWITCH_ERROR, "ttResponse is null", -1L, "", "switch_account_fail");
                        }
                    }
                    break;
                // A transport failure: an empty message shows the certificate-date-invalid toast
                // and any other message shows the generic network toast, and both are reported as
                // NETWORK_ERROR.
                case ERROR:
                    if (activity instanceof LoadingDialogHost) {
                        ((LoadingDialogHost) activity).dismissLoadingDialog();
                    }
                    //网络错误
                    if (response != null && StringUtils.isEmpty(response.message)) {
                        ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                    } else {
                        NetworkErrorUtil.showNetworkErrorToast();
                    }
                    if (bestAccount != null) {
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                String.valueOf(ErrorCodes.NETWORK_ERROR),
                                ErrorCodes.NETWORK_ERROR, SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error),
                                LoginEventLogger.buildDetailJson(ErrorCodes.NETWORK_ERROR, response.message),
                                response.logId,
                                "history");

                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.message, bestAccount.userId, PlatformUtils.getPlatformNameByUserType(bestAccount.userType), "switch_account_fail");
                    } else {
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                String.valueOf(ErrorCodes.NETWORK_ERROR),
                                ErrorCodes.NETWORK_ERROR, SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error),
                                LoginEventLogger.buildDetailJson(ErrorCodes.NETWORK_ERROR, response.message),
                                response.logId,
                                "history");

                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.message, -1L, "", "switch_account_fail");
                    }
                    break;
            }
        }
    }

    @Override
    public void autoLoginResult(Fragment targetFragment, Resource<UserInfoResponse> response, List<Object> allAccounts, int loginWay, String logId) {
        // Start time for the auto-login success duration.
        long bsdkLoginTime = System.currentTimeMillis();
        // Nothing runs unless the fragment is attached and has a context, which later calls need
        // for preferences and the view model.
        if (null != targetFragment && targetFragment.getContext() != null) {
            if (response != null) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        long bsdkLoginResTime = System.currentTimeMillis();
                        UserInfoResponse bestResponse = response.data;
                        if (bestResponse != null) {
                            // Code 0 is the only success code; any other code is handled as an
                            // auto-login failure.
                            if (bestResponse.code == 0) {
                                UserInfoData bestAccount = bestResponse.data;
                                // Each local account with the same userId copies its passport
                                // fields onto the server account, so CN-only fields the server
                                // does not return survive. If several share the id, the last one's
                                // values remain.
                                for (Object item : allAccounts) {
                                    if (item instanceof UserInfoData) {
                                        if (((UserInfoData) item).userId == bestAccount.userId) {
                                            copyPassportUserInfo(((UserInfoData) item), bestAccount);
                                            response.data.data = bestAccount;
                                        }
                                    }
                                }

                                // The merged account is saved even when no local account matched.
                                new LoginRepositoryImpl().saveLoginAccount(bestAccount);
                                //登录成功
                                PreferenceUtils.putBoolean("is_auto_login", true, targetFragment.getContext().getApplicationContext());

                                if (bestAccount != null) {
                                    // The global multi-bind status follows the account that has
                                    // just logged in.
                                    LoginConfig.config.multiBindStatus = bestAccount.multiBindStatus;
                                    LoginEventLogger.sendLoginRes(null, null, GameSdkConfig.getLoginWay(), logId);
                                    LoginMonitor.autoLoginSuccessMonitor(bestAccount.userId, PlatformUtils.getPlatformNameByUserType(bestAccount.userType), bsdkLoginResTime - bsdkLoginTime);
                                }
                            } else {
                                //登录失败
                                PreferenceUtils.putBoolean("is_auto_login", false, targetFragment.getContext().getApplicationContext());
                                // The monitor gets the server user id, or -1L when the response
                                // has no data, and labels the failure "bsdk_fail".
                                LoginMonitor.autoLoginFailMonitor(bestResponse.code, bestResponse.message, bestResponse.data != null ? bestResponse.data.userId : -1L, PlatformUtils.getPlatformNameByUserType(loginWay), "bsdk_fail");
                                // Either way the result and fail events carry the server code and
                                // message, tagged "history".
                                if (null != bestResponse && null != bestResponse.data) {
                                    LoginEventLogger.sendLoginRes(String.valueOf(bestResponse.code), bestResponse.message, GameSdkConfig.getLoginWay(), logId);
                                    LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                            "",
                                            bestResponse.code,
                                            bestResponse.message,
                                            null,
                                            response.logId,
                                            "history");
                                } else if (null != bestResponse) {
                                    LoginEventLogger.sendLoginRes(String.valueOf(bestResponse.code), bestResponse.message, GameSdkConfig.getLoginWay(), logId);
                                    LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                            "",
                                            bestResponse.code,
                                            bestResponse.message,
                                            null,
                                            response.logId,
                                            "history");
                                }

                                // A token error sends the user back to authorization login using
                                // the caller's loginWay.
                                if(targetFragment!=null && NetworkErrorUtil.isTokenError(bestResponse.code)){
                                    LoginRedirector.tokenTimeoutAuthLogin(targetFragment.getActivity() , loginWay);
                                }
                            }
                        }
                        break;
                    case ERROR:
                        if (targetFragment.getActivity() instanceof LoadingDialogHost) {
                            ((LoadingDialogHost) targetFragment.getActivity()).dismissLoadingDialog();
                        }

                        if (response != null && StringUtils.isEmpty(response.message)) {
                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                        } else {
                            NetworkErrorUtil.showNetworkErrorToast();
                        }
                        // userInfoResponse is the previous call's stored data. On the first call
                        // it is null, so only the result event and a monitor with -1L are sent.
                        if (userInfoResponse != null && userInfoResponse.data != null) {
                            LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR), response.message, GameSdkConfig.getLoginWay(), logId);
                            LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                    "",
                                    ErrorCodes.NETWORK_ERROR,
                                    SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error),
                                    LoginEventLogger.buildDetailJson(userInfoResponse.code, userInfoResponse.message),
                                    response.logId,
                                    "history");

                            LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.message, userInfoResponse.data.userId, PlatformUtils.getPlatformNameByUserType(loginWay), "bsdk_fail");
                        } else {
                            LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR), response.message, GameSdkConfig.getLoginWay(), logId);
                            LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.message, -1L, PlatformUtils.getPlatformNameByUserType(loginWay), "bsdk_fail");
                        }
                        break;
                }

                // LOADING never reaches the view model. Every other status, including ERROR with
                // null data, is published and then stored.
                if (Resource.Status.LOADING != response.status) {
                    if (targetFragment.getActivity() != null) {
                        // Scoped to the activity, so every fragment of that activity that observes
                        // LoginViewModel receives the result.
                        LoginViewModel viewModel = ViewModelProviders.of(targetFragment.getActivity()).get(LoginViewModel.class);
                        // setValue is a LiveData main-thread call, so this method must run on the
                        // main thread.
                        viewModel.getLoginLiveData().setValue(response.data);
                    }

                    userInfoResponse = response.data;
                }
            }
        }
    }

    /**
     * 将UserInfoData转换为TTUserInfo
     */
    public TTUserInfo adapt(UserInfoData userInfoData) {

        // A null input yields null, and no global config is changed.
        if (userInfoData == null) {
            return null;
        }

        // This local shadows the static ttUserInfo, so adapting never changes what getTTUserInfo
        // returns.
        TTUserInfo ttUserInfo = new TTUserInfo();
        ttUserInfo.setUserId(userInfoData.userId);
        ttUserInfo.setAvatarUrl(userInfoData.avatarUrl);
        ttUserInfo.setBound(userInfoData.isBound);
        ttUserInfo.setLoginTime(userInfoData.loginTime);
        ttUserInfo.setNickname(userInfoData.nickname);
        ttUserInfo.setPay(userInfoData.isPay);
        ttUserInfo.setSdkOpenId(userInfoData.sdkOpenId);
        ttUserInfo.setToken(userInfoData.token);
        ttUserInfo.setUserType(userInfoData.userType);
        ttUserInfo.setVerified(userInfoData.isVerified);
        ttUserInfo.setMobile(userInfoData.mobile);
        ttUserInfo.setHasPwd(userInfoData.hasPwd);
        ttUserInfo.setEmail(userInfoData.email);
        ttUserInfo.setAwemeName(userInfoData.awemeName);
        // Side effect: the aweme name is also pushed into the global SDK config on every adapt
        // call.
        GameSdkConfig.setAwemeName(ttUserInfo.awemeName);
        ttUserInfo.setToutiaoName(userInfoData.toutiaoName);
        ttUserInfo.setAwemeNew(userInfoData.isAwemeNew);
        ttUserInfo.setToutiaoNew(userInfoData.isToutiaoNew);
        ttUserInfo.setCanBindVisitor(userInfoData.canBindVisitor);
        ttUserInfo.setLoginWay(userInfoData.loginWay);
        ttUserInfo.setConnectInfos(userInfoData.connect_infos);
        ttUserInfo.awemeSecPlatformUid = userInfoData.awemeSecPlatformUid;

        return ttUserInfo;
    }

    /**
     * Returns null for a null errorInfo, and an empty object when userInfo is null. Outside the CN
     * flavor only ttUserId is set.
     */
    public UserInfoData adaptPassport(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();
        if (errorInfo.userInfo != null) {
            data.ttUserId = errorInfo.userInfo.getUserId();
            if (FlavorUtilKt.isCnFlavor()) {
                // In the CN flavor the passport user must be a PassportUserInfoImpl, or these
                // casts throw.
                data.nickname = ((PassportUserInfoImpl) errorInfo.userInfo).getUserName();
                data.avatarUrl = ((PassportUserInfoImpl) errorInfo.userInfo).getAvatarUrl();
                Map<String, PassportBindEntry> map = errorInfo.userInfo.getBindMap();
                data.userType = getUserTypeFromBindMap(map);
                // isBound is true exactly when a mobile binding made userType 2.
                data.isBound = (data.userType == 2) ? true : false;
                JSONObject extraData = errorInfo.userInfo.getRawData();
                data.hasPwd = parseHasPassword(extraData);
                data.canBindVisitor = parseCanBindVisitor(extraData);
                data.mobile = getBindNickname(map, "mobile");
                data.email = getBindNickname(map, "email");
                data.awemeName = getBindNicknameByNames(map, "aweme", "aweme_v2");
                data.toutiaoName = getBindNicknameByNames(map, "toutiao", "toutiao_v2");
                data.isAwemeNew = isAwemeNew(map);
                data.isToutiaoNew = isToutiaoNew(map);
                data.awemeSecPlatformUid = getAwemeSecPlatformUid(extraData);
            }
        }
        return data;
    }

    /**
     * Same mapping as the ErrorInfo overload, except that the nickname prefers screenName and
     * falls back to getUserName when it is empty.
     */
    public UserInfoData adaptPassport(PassportUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfoData data = new UserInfoData();
        data.ttUserId = userInfo.getUserId();
        if (FlavorUtilKt.isCnFlavor()) {
            data.nickname = ((PassportUserInfoImpl) userInfo).screenName;
            if (TextUtils.isEmpty(data.nickname)) {
                data.nickname = ((PassportUserInfoImpl) userInfo).getUserName();
            }
            data.avatarUrl = ((PassportUserInfoImpl) userInfo).getAvatarUrl();
            Map<String, PassportBindEntry> map = userInfo.getBindMap();
            data.userType = getUserTypeFromBindMap(map);
            data.isBound = (data.userType == 2) ? true : false;
            JSONObject extraData = userInfo.getRawData();
            data.hasPwd = parseHasPassword(extraData);
            data.canBindVisitor = parseCanBindVisitor(extraData);
            data.mobile = getBindNickname(map, "mobile");
            data.email = getBindNickname(map, "email");
            data.awemeName = getBindNicknameByNames(map, "aweme", "aweme_v2");
            data.toutiaoName = getBindNicknameByNames(map, "toutiao", "toutiao_v2");
            data.isAwemeNew = isAwemeNew(map);
            data.isToutiaoNew = isToutiaoNew(map);
            data.awemeSecPlatformUid = getAwemeSecPlatformUid(extraData);
        }
        return data;
    }

    /**
     * Copies passport-derived fields onto a server account. ttUserId, isScLogin and encrypted are
     * always copied, and the rest only in the CN flavor, where the source's values overwrite the
     * target's. A null argument makes this a no-op.
     */
    public void copyPassportUserInfo(UserInfoData from, UserInfoData to) {
        if (from == null || to == null) return;
        to.ttUserId = from.ttUserId;
        to.isScLogin = from.isScLogin;
        if (FlavorUtilKt.isCnFlavor()) {
            to.email = from.email;
            to.mobile = from.mobile;
            to.hasPwd = from.hasPwd;
            to.userType = from.userType;
            to.nickname = from.nickname;
            to.avatarUrl = from.avatarUrl;
            to.isBound = from.isBound;
            to.awemeName = from.awemeName;
            to.toutiaoName = from.toutiaoName;
            to.isToutiaoNew = from.isToutiaoNew;
            to.isAwemeNew = from.isAwemeNew;
            to.canBindVisitor = from.canBindVisitor;
            to.loginWay = from.loginWay;
            to.awemeSecPlatformUid = from.awemeSecPlatformUid;
        }
        to.encrypted = from.encrypted;
    }

    /**
     * Defaults to 1. A "mobile" entry returns 2 at once; otherwise the last aweme or toutiao entry
     * in iteration order decides. For example, aweme then toutiao gives 3, and toutiao then aweme
     * gives 4.
     */
    private int getUserTypeFromBindMap(final Map<String, PassportBindEntry> map) {
        int userType = 1;
        if (map == null) {
            return userType;
        }
        Iterator<Map.Entry<String, PassportBindEntry>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PassportBindEntry> entry = iter.next();
            if (entry.getValue().mName.equals("mobile")) {
                userType = 2;
                return userType;
            } else if (entry.getValue().mName.equals("aweme") || entry.getValue().mName.equals("aweme_v2")) {
                userType = 4;
            } else if (entry.getValue().mName.equals("toutiao") || entry.getValue().mName.equals("toutiao_v2")) {
                userType = 3;
            }
        }
        return userType;
    }

    /**
     * Only the string value "1" counts as having a password. A missing key throws JSONException,
     * which is logged, and the result is false.
     */
    private boolean parseHasPassword(final JSONObject object) {
        String password = null;
        try {
            if (object != null) {
                password = object.getString("has_password");
            }
        } catch (JSONException e) {
            Timber.tag(loginLogTag).e(e);
        }
        if ("1".equals(password)) {
            return true;
        }
        return false;
    }

    /**
     * A null object or a missing key gives false.
     */
    private boolean parseCanBindVisitor(final JSONObject object) {
        boolean canBindVisitor = false;
        if (object != null) {
            canBindVisitor = object.optBoolean("can_bind_visitor_account", false);
        }
        return canBindVisitor;
    }

    /**
     * Returns the nickname of the first entry whose name matches, or "" when there is none or the
     * map is null.
     */
    private String getBindNickname(final Map<String, PassportBindEntry> map, String platform) {
        if (map == null) {
            return "";
        }
        Iterator<Map.Entry<String, PassportBindEntry>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PassportBindEntry> entry = iter.next();
            if (entry.getValue().mName.equals(platform)) {
                return entry.getValue().mNickname;
            }
        }
        return "";
    }

    /**
     * Like getBindNickname, but either name matches, and the first in iteration order wins.
     */
    private String getBindNicknameByNames(final Map<String, PassportBindEntry> map, String platform, String platformV2) {
        if (map == null) {
            return "";
        }
        Iterator<Map.Entry<String, PassportBindEntry>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PassportBindEntry> entry = iter.next();
            if (entry.getValue().mName.equals(platform) || entry.getValue().mName.equals(platformV2)) {
                return entry.getValue().mNickname;
            }
        }
        return "";
    }

    /**
     * The first "aweme_v2" or "aweme" entry decides (true or false). With no aweme entry, or a
     * null map, the result is true.
     */
    private boolean isAwemeNew(final Map<String, PassportBindEntry> map) {
        if (map == null) {
            return true;
        }
        Iterator<Map.Entry<String, PassportBindEntry>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PassportBindEntry> entry = iter.next();
            if (entry.getValue().mName.equals("aweme_v2")) {
                return true;
            } else if (entry.getValue().mName.equals("aweme")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as isAwemeNew for "toutiao_v2" (true) and "toutiao" (false), defaulting to true.
     */
    private boolean isToutiaoNew(final Map<String, PassportBindEntry> map) {
        if (map == null) {
            return true;
        }
        Iterator<Map.Entry<String, PassportBindEntry>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PassportBindEntry> entry = iter.next();
            if (entry.getValue().mName.equals("toutiao_v2")) {
                return true;
            } else if (entry.getValue().mName.equals("toutiao")) {
                return false;
            }
        }
        return true;
    }

    public TTUserInfo getTTUserInfo() {
        return ttUserInfo;
    }

    /**
     * An instance method that writes the static field, so every caller sees the new value.
     */
    public void setTTUserInfo(TTUserInfo ttUserInfo) {
        AccountLoginManager2.ttUserInfo = ttUserInfo;
    }

    /**
     * The last non-LOADING auto-login data, or null before any such call.
     */
    public UserInfoResponse getUserInfoResponse() {
        return userInfoResponse;
    }

    /**
     * Result code that rebindResult reports for a successful visitor bind.
     */
    private int bindSuccessCode = 1;
    /**
     * Result code that rebindResult reports for a failed visitor bind.
     */
    private int bindFailCode = 2;

    /**
     * Second stage after passport: closes the LoginActivity loading dialog, sends the backend
     * login request and observes its Resource until SUCCESS or ERROR. It then calls the callback,
     * sends events and merges passport data from userInfo.
     */
    private void loginAfterPassport(final Activity activity, final PlatformType platformType, final LoginPlatform.AuthCallback callback, final boolean checkBind, final ErrorInfo errorInfo, final UserInfoData userInfo, final String loginType) {
        // Start time for the backend login duration given to the success monitor.
        final long authLoginTime = System.currentTimeMillis();

        if (activity != null && !activity.isFinishing()) {
            ((LoginActivity) activity).dismissLoadingDialog();
        }
        new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            @NonNull
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // Builds an AccountApi on the backend base URL for each call to this method.
                IRetrofitService service = ModuleManager.INSTANCE.getService(IRetrofitService.class);
                AccountApi api = service.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(AccountApi.class);
                Map<String, Object> requestMap = new HashMap<>();
                requestMap.put("user_type", PlatformUtils.getUserType(platformType));

                // is_check_bind is sent only when the caller asked for it and the flavor is i18n.
                if(checkBind && FlavorUtilKt.isI18nFlavor()) {
                    requestMap.put("is_check_bind", 1);
                }

                requestMap.put("login_id", GameSdkConfig.getLoginId());
                requestMap.put("ui_flag", GameSdkConfig.getUiFlag());

                // The CN flavor uses the loginCn endpoint, and every other flavor uses login.
                if (FlavorUtilKt.isCnFlavor()) {
                    return api.loginCn(true, requestMap);
                } else {
                    return api.login(true, requestMap);
                }
            }
        }.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                // A null resource is ignored.
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        UserInfoResponse userInfoResponse = resource.data;
                        if (userInfoResponse != null) {
                            if (userInfoResponse.code == 0) {//登录成功
                                long authLoginResTime = System.currentTimeMillis();

                                UserInfoData newUserInfoData = userInfoResponse.data;
                                //合并Passport用户信息后保存
                                copyPassportUserInfo(userInfo, newUserInfoData);
                                new LoginRepositoryImpl().saveLoginAccount(newUserInfoData);
                                userInfoResponse.data = newUserInfoData;

                                Timber.tag(loginLogTag).d("onLoginSuccess: passport授权登录成功");
                                LoginEventLogger.sendLoginRes(null, null, GameSdkConfig.getLoginWay(), loginType);
                                // The callback gets the merged response, and the monitor below
                                // runs afterwards.
                                callback.onSuccess(userInfoResponse);

                                // Mobile user type 2 skips the success monitor and the multi-bind
                                // status update.
                                if (2 != PlatformUtils.getUserType(platformType)) {
                                    if (null != newUserInfoData) {
                                        LoginConfig.config.multiBindStatus = newUserInfoData.multiBindStatus;
                                        LoginMonitor.authLoginSuccessMonitor(newUserInfoData.userId, PlatformUtils.getPlatformNameByUserType(newUserInfoData.userType), authLoginResTime - authLoginTime);
                                    }
                                }
                            } else {//登录失败
                                Timber.tag(loginLogTag).d("onLoginSuccess: passport授权登录失败");
                                LoginEventLogger.sendLoginRes(String.valueOf(userInfoResponse.code), userInfoResponse.message, PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(platformType)), loginType);
                                // When an i18n response code needs a visitor bind, the callback
                                // gets the passport user id as its third argument and no fail
                                // event is sent. Every other failure sends the event and passes
                                // the code as a string.
                                if(FlavorUtilKt.isI18nFlavor() && NetworkErrorUtil.isNeedBindVisitor(userInfoResponse.code) && errorInfo != null && errorInfo.userInfo != null) {
                                    callback.onFailed(userInfoResponse.code, userInfoResponse.message, errorInfo.userInfo.getUserId());
                                } else {
                                    LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                            "",
                                            userInfoResponse.code,
                                            userInfoResponse.message,
                                            null,
                                            resource.logId,
                                            GameSdkConfig.getLoginType());
                                    callback.onFailed(userInfoResponse.code, userInfoResponse.message, String.valueOf(userInfoResponse.code));
                                }
                                if (2 != PlatformUtils.getUserType(platformType)) {
                                    String authLabel = "bsdk_fail";
                                    // A need-bind-visitor code is reported with a distinct label
                                    // instead of "bsdk_fail".
                                    if (NetworkErrorUtil.isNeedBindVisitor(userInfoResponse.code)) {
                                        authLabel = "bsdk_check_bind_visitor_success";
                                    }
                                    LoginMonitor.authLoginFailMonitor(userInfoResponse.code, userInfoResponse.code + "", userInfoResponse.message, PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(platformType)), authLabel);
                                }
                            }
                        }
                        break;
                    case ERROR:
                        //网络错误
                        String networkError = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR), resource.message, PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(platformType)), loginType);

                        // On a network error the i18n flavor only shows a toast and leaves the
                        // callback uncalled; other flavors report NETWORK_ERROR to the callback.
                        if(FlavorUtilKt.isI18nFlavor()) {
                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), networkError);
                        } else {
                            if (callback != null) {
                                callback.onFailed(ErrorCodes.NETWORK_ERROR, networkError, String.valueOf(ErrorCodes.NETWORK_ERROR));
                            }
                        }

                        if (resource != null) {
                            // The detail JSON is built from the passport errorInfo, so errorInfo
                            // must be non-null here.
                            LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                                    "",
                                    ErrorCodes.NETWORK_ERROR,SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error),
                                    LoginEventLogger.buildDetailJson(errorInfo.errorCode,errorInfo.errorMsg),
                                    resource.logId,
                                    GameSdkConfig.getLoginType());

                            LoginMonitor.authLoginFailMonitor(ErrorCodes.NETWORK_ERROR,"-3000", resource.message,
                                    PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(platformType)),
                                    "bsdk_fail");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns null for null data, a null or missing "connects", or an empty array. Otherwise it
     * scans in order and returns sec_platform_uid from the first entry whose platform is
     * "aweme_v2"; entries that fail to parse are logged and skipped.
     */
    private String getAwemeSecPlatformUid(JSONObject extraData) {
        if (null == extraData) {
            return null;
        }
        if (extraData.isNull("connects")) {
            return null;
        }
        // Logs the whole raw passport JSON under the login tag whenever "connects" is present.
        Timber.tag(loginLogTag).d(extraData.toString());

        JSONArray connects = null;
        try {
            connects = extraData.getJSONArray("connects");
        } catch (JSONException e) {
            Timber.tag(loginLogTag).e(e.getMessage());
        }

        if (connects == null || connects.length() <= 0) {
            return null;
        }

        for (int i = 0; i < connects.length(); i++) {
            try {
                String name = connects.getJSONObject(i).getString("platform");
                if (name.equals("aweme_v2")) {
                    return connects.getJSONObject(i).getString("sec_platform_uid");
                }
            } catch (Exception e) {
                Timber.tag(loginLogTag).e(e.getMessage());
            }
        }
        return null;
    }
}
