/*
 * Wraps the account service obtained from ModuleManager and turns its callbacks into the app's own
 * result types for login, account switching, binding, history accounts, succession codes and age
 * gates. Most login paths time the request from mStartTime, report success or failure to
 * LoginStats, and on success pass the raw result to dispatchLogin. dispatchLogin builds a user map
 * and LoginParams and hands them to LoginChannelHelper to finish channel login. When channel login
 * asks for an activation code and no Activity is at hand, the handler stores its parameters in the
 * activation fields, so verifyActivationCodeWithoutUI can send the code later. The poor-network
 * auto-login flow shares userInfo and autoLoginFlag with onLoginSuccess, and on a network error it
 * can fall back to a fusion user query; failures are normalized through toFailedResult or
 * toSuccessionCodeResult, which use code -1 when the service gives no result.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTBindInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.dao.LoginEvent;
import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import app.main.LoginChannelHelper;
import app.main.FusionLoginHelper;
import app.main.LoginTracker;
import app.main.LoginParams;
import app.main.LoginStats;
import app.main.LoginResultWrapper;
import app.main.PreferenceUtils;
import app.main.LoginStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds mutable per-instance state that overlapping calls share: the start time, the auto-login
 * flag, the cached user and the deferred activation data. A new call overwrites whatever an
 * earlier call left in these fields.
 */
public class AccountLoginManager  {

   /**
    * Set to true only when the poor-network auto-login service reports success. While it is set,
    * onLoginSuccess skips its own duration report, and the fusion failure path reports an
    * auto-login failure instead of a plain login failure. Each branch that ends that flow sets it
    * back to false.
    */
   private boolean autoLoginFlag;

   /**
    * Channel map captured by the activation-code handler when it gets no Activity.
    * verifyActivationCodeWithoutUI adds the code to this map and sends it. It stays null until
    * such a deferred request happens.
    */
   private Map<String, Object> activationParams = null;
   /**
    * LoginParams from the same deferred activation request. When it is null,
    * verifyActivationCodeWithoutUI replaces both this field and activationParams with empty
    * values.
    */
   private LoginParams activationInfo = null;
   /**
    * User field map built in processLoginResult for the deferred request. It is reused to
    * construct the LoginChannelHelper that verifies the code.
    */
   private HashMap<String, Object> activationExtras = null;

    /**
     * Uptime in milliseconds at the start of the most recent timed login call. Each login callback
     * subtracts it from SystemClock.uptimeMillis() for its duration report, so starting a second
     * login before the first one answers changes the duration the first one reports.
     */
    private long mStartTime;

    /**
     * 登录
     *
     * @param callback
     */
    public void login(final Context context,
                      final IAccountCallback<UserInfoResult> callback) {

        // Taken before the panel opens, so the duration includes the user's time on the panel.
        // uptimeMillis is monotonic and does not jump when the wall clock is changed.
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.openLoginPanel(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                // The Context is cast to Activity here, so callers must pass an Activity. isClick
                // is true for the login-style paths and false for the bind-style calls.
                dispatchLogin((Activity) context, result, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                // A failure duration is reported only when the service supplies a result with a
                // code and message. The caller is notified either way, with code -1 and message
                // "fail" when result is null.
                if (null != result) {
                    long currentTime = SystemClock.uptimeMillis();
                    LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                }
                callback.onFailed(toFailedResult(result));
            }
        });

        ISecureService service = Rocket.getInstance().getComponent(ISecureService.class);
        // The security report is sent right after the panel is opened, without waiting for the
        // login outcome.
        service.reportNow("login");
    }

    /**
     * 退出登陆
     *
     * @param context  上下文
     * @param callback
     */
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        // Logout builds the helper without a user map and passes only the channel id.
        LoginChannelHelper loginChannelHelper = new LoginChannelHelper();
        HashMap<String, Object> loginChannelMap = new HashMap<>();
        // Falls back to the literal channel "bsdkintl" when the core config has not been loaded.
        // processLoginResult uses the same fallback, so login and logout agree on the channel.
        loginChannelMap.put("channel_id", SdkCoreData.getInstance().getConfig() == null ?
                "bsdkintl" : SdkCoreData.getInstance().getConfig().getChannelOp());
        loginChannelHelper.logout(context, loginChannelMap, callback);
    }


    /**
     * 绑定账号
     *
     * @param callback
     */
    public int bindUser(final Context context, final IAccountCallback<UserInfoResult> callback) {
        // Visitor bind reuses the login dispatch path with isClick false, so a successful bind is
        // completed through LoginChannelHelper just like a login.
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.openVisitorBindPanel(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                dispatchLogin((Activity) context, result, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                // A bindType of 0, or missing data, gives a generic failure. Any other bindType
                // gives a result whose ExtraData carries bindStatus and bindType: for example, a
                // result with bindType 2 goes through toBindFailResult, and the caller reads 2
                // from getExtraData().
                if (result == null || result.data == null || result.data.getBindType() == 0) {
                    callback.onFailed(toFailedResult(result));
                } else {
                    callback.onFailed(toBindFailResult(result));
                }
            }
        });
        // Returns 0 in every case; the bind outcome arrives only through the callback.
        return 0;
    }

    /**
     * Builds a failure result whose UserInfo holds only an ExtraData with the bind fields. result
     * itself must be non-null, because its code and message are read before the data check.
     */
    private UserInfoResult toBindFailResult(TTUserInfoResult result) {
        UserInfoResult userInfoResult = new UserInfoResult();
        userInfoResult.code = result.code;
        userInfoResult.message = result.message;
        UserInfo userInfo = new UserInfo();
        ExtraData extra = new ExtraData();
        if (result.data != null) {
            extra.setBindStatus(result.data.getBindStatus());
            extra.setBindType(result.data.getBindType());
        }
        userInfo.setExtraData(extra);
        userInfoResult.data = userInfo;
        return userInfoResult;
    }

    /**
     * 是否已登录
     *
     * @return
     */
    public boolean isLogin() {
       // Login state comes from a non-empty unique id in GameSdkConfig, not from the account
       // service. switchLogin and the auto-login failure paths clear that id through
       // resetUserInfo.
       return !TextUtils.isEmpty(GameSdkConfig.getUniqueId());
    }

    /**
     * 切换账号
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    public void switchLogin(final Context context, final ISwitchCallback<UserInfoResult> callback) {
        // Clears the current user and refreshes login state before the panel opens. As a result
        // isLogin returns false while the user picks an account, and it stays false if the switch
        // fails.
        GameSdkConfig.resetUserInfo();
        LoginStateHelper.refresh();
        //点击切换时开始计时
        mStartTime = SystemClock.uptimeMillis();

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // Adapter that lets dispatchLogin call onSuccess and onFailed unconditionally, even though
        // the caller's ISwitchCallback may be null.
        final IAccountCallback<UserInfoResult> accountCallback = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                if (null!=callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                if (null!=callback)
                    callback.onFailed(result);
            }
        };

        accountService.openSwitchAccountPanel(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                // The success path reports its duration even when callback is null; only the
                // adapter drops the final result.
                dispatchLogin((Activity) context, result, accountCallback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                // With a null callback nothing is reported on failure, not even the failure
                // duration.
                if (null!=callback){
                    if (result != null) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                    }
                    callback.onFailed(toFailedResult(result));
                }
            }
        });
    }

    /**
     * Entry point for every non-fusion login result in this class; fusionLogin is always false
     * here.
     */
    private void dispatchLogin(Activity activity, TTUserInfoResult ttUserInfoResult, IAccountCallback<UserInfoResult> callback, boolean isClick) {
        processLoginResult(activity, ttUserInfoResult, callback, false, isClick);
    }

    /**
     * Converts a raw account result into a channel login request. A missing result or missing data
     * ends in a generic failure with code -1. Otherwise it copies the user fields into a map and
     * builds LoginParams with the channel id, user type, user id and a JSON payload.
     * LoginChannelHelper then completes the login and calls callback, while the anonymous
     * ChannelHandler decides how an activation-code request is served.
     */
    private void processLoginResult(Activity activity, TTUserInfoResult ttUserInfoResult, IAccountCallback<UserInfoResult> callback, boolean fusionLogin, boolean isClick) {
        if (ttUserInfoResult == null || ttUserInfoResult.data == null) {
            callback.onFailed(toFailedResult(null));
            return;
        }

        // LoginChannelHelper receives this map, so renaming a key changes what the helper sees.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", ttUserInfoResult.data.getUserId());
        map.put("nickName", ttUserInfoResult.data.getNickname());
        map.put("avatarUrl", ttUserInfoResult.data.getAvatarUrl());
        map.put("token", ttUserInfoResult.data.getToken());
        map.put("userType", ttUserInfoResult.data.getUserType());
        map.put("isBound", ttUserInfoResult.data.isBound());
        map.put("loginTime", ttUserInfoResult.data.getLoginTime());
        map.put("hasPwd", ttUserInfoResult.data.hasPwd);
        map.put("mobile", ttUserInfoResult.data.getMobile());
        map.put("bindType", ttUserInfoResult.data.getBindType());
        map.put("bindStatus", ttUserInfoResult.data.getBindStatus());
        // Each bound third-party account becomes an ExtraBindData. A null entry stays null,
        // because toExtraBindData returns null for it, so the list keeps the same size and order
        // as connect_infos.
        if (ttUserInfoResult.data.getConnect_infos() != null) {
            List<ExtraBindData> dataList = new ArrayList<>();
            for (int i = 0; i < ttUserInfoResult.data.getConnect_infos().size(); i++) {
                ExtraBindData bindInfo = toExtraBindData(ttUserInfoResult.data.getConnect_infos().get(i));
                dataList.add(bindInfo);
            }
            map.put("i18n_bind_infos", dataList);
        }
        // The helper receives the map when it is constructed. The same map is saved as
        // activationExtras when activation is deferred.
        LoginChannelHelper loginChannelHelper = new LoginChannelHelper(map);
        LoginParams loginInputParams = new LoginParams();
        loginInputParams.setChannelId(SdkCoreData.getInstance().getConfig() == null ? "bsdkintl"
                : SdkCoreData.getInstance().getConfig().getChannelOp());
        loginInputParams.setUserType(ttUserInfoResult.data.getUserType());
        loginInputParams.setUserId(ttUserInfoResult.data.getUserId());
        // The payload is JSON such as {"user_id":"12345","token":"..."}; user_id is converted to a
        // string first. If put throws, the exception is only printed and setData is skipped, so
        // the params carry no data.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", String.valueOf(ttUserInfoResult.data.getUserId()));
            object.put("token", ttUserInfoResult.data.getToken());
            loginInputParams.setData(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Quote login is enabled only in the international flavor, and only when the stored login
        // way equals "quote".
        if (FlavorUtilKt.isI18nFlavor()) {
            if ("quote".equals(GameSdkConfig.getLoginWay())) {
                loginInputParams.setQuoteLogin(true);
            }
        }
        loginChannelHelper.login(activity, loginInputParams, callback, fusionLogin, new LoginChannelHelper.ChannelHandler() {
            @Override
            public boolean onActivationCodeRequired(Activity activity, Map<String, Object> chMap, LoginParams params, IChannelCallback<String> channelCallback) {
                Activity pActivity = null;
                if (activity != null) {
                    pActivity = activity;
                }
                if (pActivity != null) {
                    //打开激活码面板，结果以json回调
                    ((ITTAccountService) ModuleManager.INSTANCE.getService(ITTAccountService.class)).openActivationCodePanel(pActivity, chMap, new ICallback<SdkUserInfo>() {
                        @Override
                        public void onSuccess(@Nullable SdkUserInfo result) {
                            Gson gson = new Gson();
                            // The panel result is serialized with Gson and sent with code 0 on
                            // success and -1 on failure. A null result serializes to the JSON text
                            // null.
                            channelCallback.onResult(0, gson.toJson(result));
                        }

                        @Override
                        public void onFailed(@Nullable SdkUserInfo result) {
                            Gson gson = new Gson();
                            channelCallback.onResult(-1, gson.toJson(result));
                        }
                    });
                    return true;
                } else {
                    //保存参数，供无UI校验激活码使用
                    activationParams = chMap;
                    activationInfo = params;
                    activationExtras = map;
                    return false;
                }
            }
        }, isClick);
    }

    /**
     * Normalizes a failed account result. With a result, it copies the code and message, attaches
     * a UserInfo with an empty ExtraData, adds the conflict user id when data exists, and copies
     * the detailed error fields. With null, it returns code -1 and message "fail" and sets no
     * data.
     */
    private UserInfoResult toFailedResult(TTUserInfoResult result) {
        UserInfoResult userInfoResult = new UserInfoResult();
        if (result != null) {
            userInfoResult.message = result.message;
            userInfoResult.code = result.code;
            userInfoResult.data = new UserInfo();
            userInfoResult.data.setExtraData(new ExtraData());
            if (result.data != null) {
                userInfoResult.data.getExtraData().setConflictUserId(result.data.getConflictUserId());
            }
            // A detail errorCode of 0 counts as no detail, so in that case the detail fields of
            // the returned result are left as they were.
            if(result.detailErrorInfo != null && result.detailErrorInfo.errorCode != 0){
                userInfoResult.detailErrorInfo.errorCode = result.detailErrorInfo.errorCode;
                userInfoResult.detailErrorInfo.errorMsg = result.detailErrorInfo.errorMsg;
                userInfoResult.detailErrorInfo.detailErrorCode = result.detailErrorInfo.detailErrorCode;
                userInfoResult.detailErrorInfo.detailErrorMsg = result.detailErrorInfo.detailErrorMsg;
            }
        } else {
            userInfoResult.message = "fail";
            userInfoResult.code = -1;
        }

        return userInfoResult;
    }

    /**
     * 免弹窗登录
     *
     * @param loginType
     * @param callback
     */
    public void loginWithoutUI(Context context, int loginType, final IAccountCallback<UserInfoResult> callback) {
        // There is no Activity on this path, so dispatchLogin receives null.
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.loginWithoutUI(context, loginType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                dispatchLogin(null, result, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){

                    if (result != null) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                    }
                    callback.onFailed(toFailedResult(result));
                }
            }
        });

        // A security report is sent here too, as in login and loginNoUIWithSuccessionCode, but not
        // for createVisitor or lastAccountLogin.
        ISecureService service = Rocket.getInstance().getComponent(ISecureService.class);
        service.reportNow("login");
    }

    /**
     * 游客登录
     *
     * @param callback
     */
    public void createVisitor(Activity activity, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // The activity goes only to the account service; the dispatch step below receives null.
        accountService.createVisitor(activity, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                dispatchLogin(null, result, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    if (result != null) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                    }
                    callback.onFailed(toFailedResult(result));
                }
            }
        });
    }

    /**
     * 获取历史账号记录
     *
     * @param callback
     */
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Passes the callback straight through; deleteHistoryAccount and switchAccount build on
        // this list.
        accountService.getHistoryAccounts(callback);
    }

    /**
     * 删除历史账号
     *
     * @param userId   通过userId删除本地账号
     * @param callback
     */
    public void deleteHistoryAccount(final long userId, final ICallback<Boolean> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Looks the account up in the history list and deletes the first entry whose userId
        // matches. The caller's callback goes to the service, so the service reports the deletion
        // result directly.
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> result) {
                // Without a callback nothing is deleted at all, because the lookup stops here.
                if (callback == null)
                    return;
                // An empty or null history also clears the stored is_auto_login flag, since no
                // account remains to log in with.
                if (null == result || result.size() == 0) {
                    callback.onFailed(false);
                    PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData
                            .getInstance().getAppContext());
                    return;
                }
                for (int i = 0; i < result.size(); i++) {
                    if (null != result.get(i) && result.get(i).userId == userId) {
                        accountService.deleteHistoryAccount(result.get(i), callback);
                        return;
                    }
                }
                // No entry matched userId, so the callback gets a failure with false.
                callback.onFailed(false);
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> result) {
                if (callback != null) {
                    callback.onFailed(false);
                }
            }
        });
    }

    /**
     * 根据userId切换账号
     *
     * @param userId
     * @param callback
     */
    public void switchAccount(final long userId, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        // The login type is set to "history" before the list is fetched, so it stays set even when
        // the lookup fails.
        GameSdkConfig.setLoginType("history");
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> result) {
                // With a null callback the switch is not attempted.
                if (callback == null)
                    return;
                // Failures before the service call pass null rather than a failed result, so
                // callers must handle a null argument.
                if (null == result || result.size() == 0) {
                    callback.onFailed(null);
                    return;
                }
                UserInfoData userInfo = null;
                // Only the first matching entry is used; null entries are skipped.
                for (int i = 0; i < result.size(); i++) {
                    if (null != result.get(i) && result.get(i).userId == userId) {
                        userInfo = result.get(i);
                        break;
                    }
                }
                if (null == userInfo) {
                    callback.onFailed(null);
                    return;
                }
                // The service switches to the stored account without a panel. Success then follows
                // the usual dispatch path, and failure is normalized through toFailedResult.
                ModuleManager.INSTANCE.getService(ITTAccountService.class).switchAccountWithoutUI(userInfo, new ICallback<TTUserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable TTUserInfoResult result) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginSuccess(currentTime - mStartTime);
                        dispatchLogin(null, result, callback, true);
                    }

                    @Override
                    public void onFailed(@Nullable TTUserInfoResult result) {
                        if (result != null) {
                            long currentTime = SystemClock.uptimeMillis();
                            LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                        }
                        callback.onFailed(toFailedResult(result));
                    }
                });
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> result) {
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        });
    }

    /**
     * 是否自动登录
     */
    public boolean isAutoLogin() {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Reads the account service's own state, not the is_auto_login preference that this class
        // writes.
        return accountService.isAutoLogin();
    }

    /**
     * 平滑登录
     */
    public void autoLoginWithoutUI(final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.autoLoginWithoutUI(new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                // With a null callback, success skips both the duration report and dispatch, while
                // failure skips only the notification.
                if (callback == null) {
                    return;
                }
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                dispatchLogin(null, result, callback, true);

            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    if (result != null) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                    }
                    callback.onFailed(toFailedResult(result));
                }
            }

        });
    }

    /**
     * User data from the latest poor-network auto-login response. It is kept so that a later
     * network failure can query fusion user info by its user id, and each exit of that flow clears
     * it.
     */
    private TTUserInfo userInfo = null;

    /**
     * Auto-login that tolerates a network error. When the failure code equals
     * ErrorCodes.NETWORK_ERROR and user data is cached, it rebuilds the result from a fusion user
     * query instead of failing. Results are wrapped with LoginResultWrapper, using the unique id
     * on the fusion success path and an empty string elsewhere.
     */
    public void autoLoginWithPoorNetwork(final Activity activity,
                                         final IAccountCallback<PeerNetworkUserInfoResult> callback) {

        mStartTime = SystemClock.uptimeMillis();

        // Shared completion for both the service's success, which arrives through dispatchLogin,
        // and its failure.
        IAccountCallback<UserInfoResult> autoLoginCallback = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                // On success the cached user is dropped and the device is marked for auto-login
                // next time.
                userInfo = null;
                callback.onSuccess(LoginResultWrapper.wrap("", result));

                //登录成功标记
                PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData
                        .getInstance().getAppContext());
                autoLoginFlag = false;
            }

            @Override
            public void onFailed(@Nullable final UserInfoResult failResult) {
                // The network-error fallback needs both the matching error code and cached user
                // data. Any other failure takes the else branch, which clears the login.
                if (failResult != null && failResult.code == ErrorCodes.NETWORK_ERROR
                        && userInfo != null) {
                    // The user id is turned into a string by concatenation, so 12345 becomes
                    // "12345".
                    FusionLoginHelper.queryFusionUserInfo(userInfo.getUserId() + "", new ICallback<FusionUserInfoData>() {
                        @Override
                        public void onSuccess(@Nullable FusionUserInfoData result) {
                            // The fusion data and the cached user are converted into a login
                            // result. The user is stored in AccountLoginManager2 before the cache
                            // is cleared, because onLoginSuccess reads it back from there.
                            final UserInfoResult resultCall = FusionLoginHelper.toUserInfoResult(result, userInfo);
                            AccountLoginManager2.getInstance().setTTUserInfo(userInfo);
                            userInfo = null;
                            // When this runs off the main thread and the Activity is still alive,
                            // delivery is posted to the UI thread. Otherwise the callback runs on
                            // the current thread.
                            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(LoginResultWrapper.wrap(GameSdkConfig.getUniqueId(), resultCall));
                                    }
                                });
                            } else {
                                callback.onSuccess(LoginResultWrapper.wrap(GameSdkConfig.getUniqueId(), resultCall));
                            }
                            //登录成功标记
                            PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData
                                    .getInstance().getAppContext());

                            // Runs the shared success bookkeeping, which posts LoginEvent, links
                            // red packets and resets autoLoginFlag.
                            onLoginSuccess(resultCall, mStartTime);
                        }

                        @Override
                        public void onFailed(@Nullable FusionUserInfoData result) {
                            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailed(LoginResultWrapper.wrap("", failResult));
                                    }
                                });
                            } else {
                                callback.onFailed(LoginResultWrapper.wrap("", failResult));
                            }
                            // With autoLoginFlag set, the failure is reported as an auto-login
                            // failure with the login way and no duration. Otherwise it is reported
                            // as a normal login failure with its duration.
                            if (failResult != null) {
                                long currentTime = SystemClock.uptimeMillis();
                                if (autoLoginFlag) {
                                    LoginStats.reportAutoLoginFailure(GameSdkConfig.getLoginWay(), failResult.code, failResult.message, null);
                                } else {
                                    LoginStats.reportLoginFailure(failResult.code, failResult.message, currentTime - mStartTime);
                                }
                            }
                            // Clears every trace of the user, so isLogin returns false afterwards.
                            autoLoginFlag = false;
                            //清除本地自动登录标记
                            PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData
                                    .getInstance().getAppContext());
                            userInfo = null;
                            GameSdkConfig.resetUserInfo();
                            AccountLoginManager2.getInstance().setTTUserInfo(null);
                            LoginStateHelper.refresh();
                        }
                    });
                } else {
                    // Non-network failures, and network failures without cached data, end the flow
                    // here. The failure is reported with its duration and logged as an "auto"
                    // login failure event, then the user state is reset.
                    userInfo = null;
                    if (failResult != null) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginFailure(failResult.code, failResult.message, currentTime - mStartTime);
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(), "", failResult.code, failResult.message, "", null,"auto");
                    }
                    if (callback != null) {
                        callback.onFailed(LoginResultWrapper.wrap("", failResult));
                    }
                    autoLoginFlag = false;
                    //清除本地自动登录标记
                    PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                    GameSdkConfig.resetUserInfo();
                    AccountLoginManager2.getInstance().setTTUserInfo(null);
                    LoginStateHelper.refresh();
                }
            }
        };

        // The start time is taken again just before the service call, so the duration excludes the
        // time spent building the callback.
        mStartTime = SystemClock.uptimeMillis();

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.autoLoginWithPoorNetwork(new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                // Set before dispatch so that onLoginSuccess and the fallback failure path know
                // the result came from auto-login.
                autoLoginFlag = true;
                if (result != null) {
                    // Cached so that a network error later, during channel login, can still use
                    // the fusion fallback.
                    userInfo = result.data;
                }
                if (autoLoginCallback != null) {
                    dispatchLogin(null, result, autoLoginCallback, true);
                }
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                UserInfoResult failedResult = toFailedResult(result);
                // Only a network-error failure that still carries data replaces the cached user;
                // otherwise userInfo keeps its previous value.
                if (result != null && result.code == ErrorCodes.NETWORK_ERROR && result.data != null) {

                    userInfo = result.data;
                }
                autoLoginCallback.onFailed(failedResult);
                // Reset only after the completion callback has run.
                autoLoginFlag = false;
            }

        });
    }

    /**
     * bind账号
     *
     * @param activity
     * @param loginType
     */
    public void authBind(Context activity, int loginType, final IAccountCallback<UserInfoResult> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Bind calls reuse dispatchLogin with isClick false and no Activity, so a successful bind
        // is completed through channel login.
        accountService.authBindWithoutUI(activity, loginType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                dispatchLogin(null, result, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    callback.onFailed(toFailedResult(result));
                }
            }
        });
    }

    /**
     * 解绑账号
     *
     * @param loginType
     */
    public void unBind(Context activity, int loginType, final IAccountCallback<UserInfoResult> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // A successful unbind also goes through dispatchLogin, so the channel receives the updated
        // user data.
        accountService.unBindWithoutUI(activity, loginType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                dispatchLogin(null, result, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    callback.onFailed(toFailedResult(result));
                }
            }
        });
    }



    /**
     * 创建继承码
     *
     * @param successionCode
     * @param callback
     */
    public void createSuccessionCode(String successionCode, final IAccountCallback<SuccessionCodeResult> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // A success without data is turned into a failure with code -1, message "回调出错" and both
        // ids "-1". A failure with data keeps the service's code, message and ids.
        accountService.createSuccessionCode(successionCode, new ICallback<TTSuccessionCodeResult>() {
            @Override
            public void onSuccess(@Nullable TTSuccessionCodeResult result) {
                if (null != callback && result != null && result.data != null) {
                    SuccessionCodeResult scr = new SuccessionCodeResult();
                    scr.code = result.code;
                    scr.message = result.message;
                    scr.data = new SuccessionCodeInfo(result.data.succession_id, result.data.succession_code);
                    callback.onSuccess(scr);
                } else if (null != callback) {
                    SuccessionCodeResult scr = new SuccessionCodeResult();
                    scr.code = -1;
                    scr.message = "回调出错";
                    scr.data = new SuccessionCodeInfo("-1", "-1");
                    callback.onFailed(scr);
                }
            }

            @Override
            public void onFailed(@Nullable TTSuccessionCodeResult result) {
                if (null != callback && result != null && result.data != null) {
                    SuccessionCodeResult scr = new SuccessionCodeResult();
                    scr.code = result.code;
                    scr.message = result.message;
                    scr.data = new SuccessionCodeInfo(result.data.succession_id, result.data.succession_code);
                    callback.onFailed(scr);
                } else if (null != callback) {
                    SuccessionCodeResult scr = new SuccessionCodeResult();
                    scr.code = -1;
                    scr.message = "回调出错";
                    scr.data = new SuccessionCodeInfo("-1", "-1");
                    callback.onFailed(scr);
                }
            }
        });
    }

    /**
     * 继承码登录
     *
     * @param successionCodeInfo
     * @param callback
     */
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Login with a succession code uses the same timing and reporting as the other no-UI
        // logins.
        ICallback iCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                dispatchLogin(null, result, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    if (result != null) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                    }
                    callback.onFailed(toFailedResult(result));
                }
            }
        };

        // Converts the public succession info to the service type; null input is passed on as
        // null.
        TTSuccessionCodeInfo ttSuccessionCodeInfo = null;
        if (successionCodeInfo != null) {
            ttSuccessionCodeInfo = new TTSuccessionCodeInfo(successionCodeInfo.succession_id, successionCodeInfo.succession_code);
        }
        accountService.loginNoUIWithSuccessionCode(activity, ttSuccessionCodeInfo, iCallback);

        // The security report is sent after the request is issued, as in login.
        ISecureService service = Rocket.getInstance().getComponent(ISecureService.class);
        service.reportNow("login");
    }
    /**
     * 查询继承码
     *
     * @param callback
     */
    public void querySuccessionCode(final IAccountCallback<SuccessionCodeResult> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // callback is called directly here, so it must be non-null. A success without data becomes
        // a failure built from toSuccessionCodeResult(null).
        accountService.querySuccessionCode(new ICallback<TTSuccessionCodeResult>() {
            @Override
            public void onSuccess(@Nullable TTSuccessionCodeResult result) {
                if (result != null && result.data != null) {
                    SuccessionCodeResult scr = toSuccessionCodeResult(result);
                    // Sets scr.data again, with the same ids that toSuccessionCodeResult already
                    // used.
                    scr.data = new SuccessionCodeInfo(result.data.succession_id, result.data.succession_code);
                    callback.onSuccess(scr);
                } else {
                    SuccessionCodeResult scr = toSuccessionCodeResult(null);
                    callback.onFailed(scr);
                }
            }

            @Override
            public void onFailed(@Nullable TTSuccessionCodeResult result) {
                // A failure without data loses the service's code and message and is reported as
                // code -1.
                if (result != null && result.data != null) {
                    SuccessionCodeResult scr = toSuccessionCodeResult(result);
                    callback.onFailed(scr);
                } else {
                    SuccessionCodeResult scr = toSuccessionCodeResult(null);
                    callback.onFailed(scr);
                }
            }
        });
    }
    /**
     * 更新继承码
     *
     * @param successionCode
     * @param callback
     */
    public void changeSuccessionCode(Activity activity, String successionCode, final IAccountCallback<SuccessionCodeResult> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Uses the same mapping as querySuccessionCode, with an Activity passed to the service;
        // callback must be non-null.
        accountService.changeSuccessionCode(activity, successionCode, new ICallback<TTSuccessionCodeResult>() {
            @Override
            public void onSuccess(@Nullable TTSuccessionCodeResult result) {
                if (result != null && result.data != null) {
                    SuccessionCodeResult scr = toSuccessionCodeResult(result);
                    scr.data = new SuccessionCodeInfo(result.data.succession_id, result.data.succession_code);
                    callback.onSuccess(scr);
                } else {
                    SuccessionCodeResult scr = toSuccessionCodeResult(null);
                    callback.onFailed(scr);
                }
            }

            @Override
            public void onFailed(@Nullable TTSuccessionCodeResult result) {
                if (result != null && result.data != null) {
                    SuccessionCodeResult scr = toSuccessionCodeResult(result);
                    callback.onFailed(scr);
                } else {
                    SuccessionCodeResult scr = toSuccessionCodeResult(null);
                    callback.onFailed(scr);
                }
            }
        });
    }
    /**
     * A non-null result must carry non-null data, because its ids are read without a check; every
     * caller here tests data first. Null input gives the fixed failure: code -1, message "回调出错"
     * and both ids "-1".
     */
    private SuccessionCodeResult toSuccessionCodeResult(@Nullable TTSuccessionCodeResult result) {
        if (result != null) {
            SuccessionCodeResult scr = new SuccessionCodeResult();
            scr.code = result.code;
            scr.message = result.message;
            scr.data = new SuccessionCodeInfo(result.data.succession_id, result.data.succession_code);
            return scr;
        } else {
            SuccessionCodeResult scr = new SuccessionCodeResult();
            scr.code = -1;
            scr.message = "回调出错";
            scr.data = new SuccessionCodeInfo("-1", "-1");
            return scr;

        }
    }

    /**
     * 强制解绑
     *
     * @param conflictUserId
     * @param loginType
     * @param callback
     */
    public void forceRebindNoUI(Context activity, int conflictUserId, int loginType, final IAccountCallback<UserInfoResult> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Rebinding after a conflict completes through dispatchLogin with isClick false and no
        // Activity.
        accountService.forceRebindWithoutUI(activity, conflictUserId, loginType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                dispatchLogin(null, result, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    callback.onFailed(toFailedResult(result));
                }
            }
        });
    }

    /**
     * 校验激活码
     *
     * @param activationCode
     * @param callback
     */
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        // With no stored request, both fields start fresh and any existing activationParams is
        // discarded, so the code is sent with empty LoginParams.
        if (activationInfo == null) {
            activationInfo = new LoginParams();
            activationParams = new HashMap<>();
        }

        if (activationParams == null) {
            activationParams = new HashMap<>();
        }

        // The stored fields are not cleared after verification, so a repeated call resends the
        // same stored request with the new code.
        activationParams.put("activation_code", activationCode);

        // When a stored user map exists, the helper is rebuilt with the original login's user
        // data. The handler argument is null on this path.
        LoginChannelHelper loginChannelHelper = activationExtras != null ? new LoginChannelHelper(activationExtras) : new LoginChannelHelper();
        loginChannelHelper.verifyActivationCode(activationParams, activationInfo, callback, null);
    }

    /**
     * 上次登录账号
     *
     * @param callback
     */
    public void lastAccountLogin(final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        // Logs in with the last account without a panel, using the shared timing and reporting; no
        // security report is sent here.
        ICallback iCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                long currentTime = SystemClock.uptimeMillis();
                LoginStats.reportLoginSuccess(currentTime - mStartTime);
                dispatchLogin(null, result, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    if (result != null) {
                        long currentTime = SystemClock.uptimeMillis();
                        LoginStats.reportLoginFailure(result.code, result.message, currentTime - mStartTime);
                    }
                    callback.onFailed(toFailedResult(result));
                }
            }
        };
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.lastAccountLogin(iCallback);
    }

    /**
     * 关联账号
     *
     * @param type 关联方式
     */
    public void connectAccount(final Activity activity, final int type, final IAccountCallback<UserInfoResult> callback) {
        // Connecting an account also finishes through dispatchLogin with isClick true, but without
        // a duration report.
        final ICallback<TTUserInfoResult> iCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult result) {
                dispatchLogin(null, result, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult result) {
                if (null!=callback){
                    callback.onFailed(toFailedResult(result));
                }
            }
        };

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // The check asks the account service directly rather than this class's isLogin.
        if (!accountService.isLogin()) {
            //如果没有登录，则返回失败
            TTUserInfoResult result = new TTUserInfoResult();
            result.data = new TTUserInfo();
            result.code = -1;
            result.message = "not login";
            callback.onFailed(toFailedResult(result));
            return;
        }

        accountService.connectAccount(activity, type, iCallback);
    }


    /**
     * 设置Facebook自动启用开关
     * @param enable
     */
    public void setupFacebookAutoEnabled(boolean enable){
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // Passes the flag straight to the account service.
        accountService.setupFacebookAutoEnabled(enable);
    }


    /**
     * 内部使用,转化数据类型
     *
     * @param connectInfos
     * @return
     */
    private ExtraBindData toExtraBindData(TTBindInfo connectInfos) {
        // Returns null for null input; processLoginResult adds that null to its list unchanged.
        ExtraBindData bindData = null;
        if (connectInfos != null) {
            bindData = new ExtraBindData();
            bindData.user_type = connectInfos.user_type;
            bindData.userId = connectInfos.userId;
            bindData.nickname = connectInfos.nickname;
            bindData.avatar_url = connectInfos.avatar_url;
        }
        return bindData;
    }

    /**
     * Shared bookkeeping after a login succeeds, called from the poor-network fallback. It sets
     * the user id from AccountLoginManager2 when one is present, marks auto-login, posts
     * LoginEvent on the default EventBus and links red packets. It then reports the duration
     * unless autoLoginFlag is set, reports the login way with 0 and resets the flag. Tracking
     * exceptions are printed and do not stop the method.
     */
    private void onLoginSuccess(UserInfoResult result, long loginTime) {
        long currentTime = SystemClock.uptimeMillis();
        TTUserInfo userInfo = AccountLoginManager2.getInstance().getTTUserInfo();
        if (userInfo != null) {
            GameSdkConfig.setUserId(userInfo.getUserId());
            LoginStateHelper.refresh();
        }

        PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData
                .getInstance().getAppContext());

        EventBus.getDefault().post(new LoginEvent());

        IRedPacketService service = ModuleManager.INSTANCE.getService(IRedPacketService.class);
        service.relateRedPacket();

        // With autoLoginFlag set, the service success callback in autoLoginWithPoorNetwork has
        // already reported a duration, so none is reported here.
        if (!autoLoginFlag) {
            LoginStats.reportLoginSuccess(currentTime - loginTime);
        }

        LoginStats.reportLoginWay(GameSdkConfig.getLoginWay(), 0);
        autoLoginFlag = false;

        //内部追踪事件
        try {
            // Prefers the user id in the result's ExtraData and otherwise uses the id stored in
            // GameSdkConfig. The duration is measured from loginTime.
            if (result != null && result.data != null && result.data.getExtraData() != null) {
                LoginTracker.trackLogin(result.data.getExtraData().getUserId(), GameSdkConfig.getUniqueId(), currentTime - loginTime);
            } else {
                LoginTracker.trackLogin(GameSdkConfig.getUserId(), GameSdkConfig.getUniqueId(), currentTime - loginTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询年龄门禁
     * @return
     */
    public boolean queryAgeGateStatus() {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Returns the account service's stored age-gate flag unchanged.
        return accountService.queryAgeGateStatus();
    }

    /**
     * 修改年龄门禁状态
     * @param isOpen
     */
    public void modifyAgeGateStatus(boolean isOpen) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Passes the new age-gate state straight to the account service.
        accountService.modifyAgeGateStatus(isOpen);
    }

    /**
     * 查询年龄审核状态
     */
    public void judgeAgeGate(final IAccountCallback<AgeGateResult> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.judgeAgeGate(new IAccountAgeGateCallback() {
            @Override
            public void onSuccess(long gateTime, int status, int ageLimit, boolean bySelf) {
                // A success maps to code 0 and an empty message, alongside the gate fields.
                int code = 0;
                String message = "";
                AgeGateResult ageGateResult = new AgeGateResult(code, message, gateTime, status, ageLimit, bySelf);
                callback.onSuccess(ageGateResult);
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                // On failure the gate time, status and age limit are 0 and bySelf is false, so
                // only the code and message carry meaning.
                AgeGateResult ageGateResult = new AgeGateResult(code, message, 0L, 0, 0, false);
                callback.onFailed(ageGateResult);
            }
        });
    }

    /**
     * 打开年龄门禁页签
     * @param activity
     */
    public void ageGate(final Activity activity,final IAgeGateCallback callback){
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Adapts the account module's own IAgeGateCallback to the public one by forwarding the
        // boolean.
        accountService.ageGate(activity, new com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback() {
            @Override
            public void onResult(boolean success) {
                callback.onResult(success);
            }
        });
    }

}
