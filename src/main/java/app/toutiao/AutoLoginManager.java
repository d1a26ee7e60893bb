/*
 * Runs the silent login at startup. It asks the account service for history accounts; if any exist
 * it re-enters the game with the first one, and otherwise it logs in as a visitor with the first
 * stored visitor account, if there is one. Both paths observe a LiveData with observeForever and
 * remove the observer on SUCCESS or ERROR, so each login reports once through the callback. On
 * success the user is saved, set on AccountLoginManager2, written into the headers and passed to
 * the callback, with is_auto_login set to true. On failure, notifyFailure or
 * notifyFailureWithResponse clears that user and the headers first, and every outcome is also sent
 * to LoginMonitor.
 */
package app.toutiao;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.PreferenceUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 处理自动登录，账号管理
 */
public class AutoLoginManager {

    /**
     * Lazily created single instance, assigned under the class lock in getInstance.
     */
    private static AutoLoginManager instance;

    /**
     * Sends the visitor login used when there is no history account.
     */
    private AccountRepository
            visitorRepository = new LoginRepositoryImpl();
    /**
     * Re-enters the game with the last history account.
     */
    private SecondEnterRepository secondEnterRepository = new SecondLoginRepositoryImpl();

    /**
     * Double-checked: the unlocked test skips the lock once the instance exists, and the second
     * test inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AutoLoginManager getInstance() {
        if (instance == null) {
            synchronized (AutoLoginManager.class) {
                if (instance == null) {
                    instance = new AutoLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AutoLoginManager() {

    }

    /**
     * 自动登录，账号的入口
     * 1. 判断登录历史，再判断游客历史
     * 2. 在判断是否登录成功的标志，如果账号不是游客，就记住登录的方式，
     */

    public void lastAccountLogin(ICallback<TTUserInfoResult> callback) {
        // Start of the elapsed time reported on success; it is taken before the history lookup, so
        // the lookup time is counted too.
        long launchTime = System.currentTimeMillis();
        ITTAccountService mITTAccountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Without the account service no login is attempted and the callback is never invoked.
        if (null == mITTAccountService) {
            return;
        }
        // The history lookup is asynchronous; both login paths continue inside its callbacks.
        mITTAccountService.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> response) {
                //如果有登录信息，就用该账号登陆
                if (response != null && response.size() > 0) {
                    //使用最后一个登陆的角色信息登陆游戏
                    UserInfoData mLastLoginData = response.get(0);
                    if (mLastLoginData != null) {

                        // Marks this as an auto login and derives the login way from the stored
                        // user type; the event sent next reads that value back through
                        // getLoginWay.
                        GameSdkConfig.setLoginType("auto");
                        GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(mLastLoginData.userType));
                        //autologin
                        LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 1, "", false, "",
                                "auto");
                        // The result arrives as status changes on the returned LiveData, not as a
                        // return value.
                        LiveData<Resource<UserInfoResponse>> liveData = secondEnterRepository.secondEnterGame(mLastLoginData);
                        // observeForever ignores lifecycles, so each final branch below has to
                        // remove the observer itself.
                        liveData.observeForever(new Observer<Resource<UserInfoResponse>>() {
                            @Override
                            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                                // IDLE and LOADING are intermediate and ignored, which keeps the
                                // observer registered for the final status.
                                switch (resource.status) {
                                    case IDLE:
                                        break;
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // Removed first, so a later emission cannot report the
                                        // same login a second time.
                                        liveData.removeObserver(this);
                                        // SUCCESS only means the request completed; isSuccess on
                                        // the body decides whether the login itself worked.
                                        if (resource.data != null) {
                                            //成功了，就把请求的信息给TTUserInfoResult
                                            if (resource.data.isSuccess()) {
                                                //请求的数据
                                                UserInfoData userInfoData = resource.data.data;
                                                if (userInfoData != null) {
                                                    //合并本地数据，如果本地数据有，则复制给服务器数据，如果没有，则不赋值
                                                    if (mLastLoginData != null) {
                                                        // The bind status comes from the server, while
                                                        // ttUserId and isScLogin are copied from the stored
                                                        // history entry over whatever the server sent.
                                                        LoginConfig.config.multiBindStatus = userInfoData.multiBindStatus;
                                                        userInfoData.ttUserId = mLastLoginData.ttUserId;
                                                        userInfoData.isScLogin = mLastLoginData.isScLogin;
                                                    }
                                                    resource.data.data = userInfoData;
                                                    // adapt converts the server data into the form that
                                                    // AccountLoginManager2 keeps as the current user.
                                                    AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(userInfoData));
                                                    PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                                                    // The user is saved and the headers are updated
                                                    // before the caller's onSuccess runs.
                                                    new LoginRepositoryImpl().saveLoginAccount(userInfoData);
                                                    new UserInfoConverter().updateHeaders(userInfoData);
                                                    callback.onSuccess(new UserInfoConverter().convertToTTUserInfo(resource.data));
                                                    long launchTimeEnd = System.currentTimeMillis();
                                                    // Elapsed milliseconds since launchTime; a start at
                                                    // 1000 and an end at 1850 reports 850.
                                                    LoginMonitor.lastAccountSuccessMonitor(userInfoData.userId, "auto_login", (launchTimeEnd - launchTime));
                                                    PreferenceUtils.putBoolean("is_guest_entrance", true, SdkCoreData.getInstance().getAppContext());
                                                } else {
                                                    // A successful body without user data is still
                                                    // reported as a failure carrying the response's
                                                    // code.
                                                    notifyFailureWithResponse(callback, resource.data);
                                                }

                                            } else {
                                                //没请求下来，报错，并且提示该账号登录失败
                                                notifyFailureWithResponse(callback, resource.data);
                                                //自动登录失败
                                                if (resource.data.data != null) {
                                                    // The failing user id is taken from the response
                                                    // when it has data, and from the stored entry
                                                    // otherwise.
                                                    LoginMonitor.lastAccountFailMonitor(resource.data.data.userId, resource.data.code, resource.data.message, "auto_login");
                                                } else {
                                                    LoginMonitor.lastAccountFailMonitor(mLastLoginData.userId, resource.data.code, resource.data.message, "auto_login");
                                                }

                                            }
                                        } else {
                                            // With no body the caller gets an empty response, and
                                            // the monitor gets user 0 and code -3000.
                                            notifyFailureWithResponse(callback, new UserInfoResponse());
                                            LoginMonitor.lastAccountFailMonitor(0, -3000, "response data is null", "auto_login");
                                        }
                                        break;
                                    case ERROR:
                                        liveData.removeObserver(this);
                                        // An ERROR status is reported as NETWORK_ERROR together
                                        // with the resource's message.
                                        notifyFailure(callback, ErrorCodes.NETWORK_ERROR, resource.message);
                                        //自动登录失败
                                        LoginMonitor.lastAccountFailMonitor(mLastLoginData.userId, ErrorCodes.NETWORK_ERROR, resource.message, "auto_login");
                                        break;
                                }
                            }
                        });
                    }


                } else {
                    // No history: the login type becomes home, and the event names the platform
                    // for user type 1.
                    GameSdkConfig.setLoginType("home");
                    LoginEventLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(1), 0, "", false, "", GameSdkConfig.getLoginType());
                    // Visitor accounts load asynchronously; the first entry is used, or null when
                    // the list is null or empty.
                    VisitorManager.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {
                        @Override
                        public Unit invoke(List<UserInfoData> userInfoList) {

                            UserInfoData info = null;
                            if (userInfoList != null && !userInfoList.isEmpty()) {
                                info = userInfoList.get(0);
                            }

                            // isNewVisitor is false, and info is passed even when it is null.
                            LiveData<Resource<UserInfoResponse>> liveData = visitorRepository.visitorLogin(false, info);
                            // The observer keeps a reference to liveData so that it can unregister
                            // itself.
                            liveData.observeForever(new VisitorLoginObserver(liveData, callback, launchTime));
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> response) {
                // A failed history lookup ends the flow with NO_HISTORY_ACCOUNT_CODE, with no
                // visitor fallback.
                notifyFailure(callback, ErrorCodes.NO_HISTORY_ACCOUNT_CODE, "gethistory account error");
                LoginMonitor.lastAccountFailMonitor(0, ErrorCodes.NO_HISTORY_ACCOUNT_CODE, "gethistory account error", "gethistory_account");
                return;
            }
        });


    }

    /**
     * Inner, not static, so it can call the enclosing manager's failure helpers; it handles
     * visitor login results the same way the history path does.
     */
    class VisitorLoginObserver implements Observer<Resource<UserInfoResponse>> {
        private LiveData<Resource<UserInfoResponse>> liveData;
        private ICallback<TTUserInfoResult> callback;

        /**
         * The launchTime from lastAccountLogin, used for the success duration.
         */
        private long startTime;

        public VisitorLoginObserver(LiveData<Resource<UserInfoResponse>> liveData, ICallback<TTUserInfoResult> callback, long startTime) {
            this.liveData = liveData;
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
            switch (resource.status) {
                case IDLE:
                    break;
                case LOADING:
                    break;
                case SUCCESS:
                    liveData.removeObserver(this);
                    if (resource.data != null) {
                        UserInfoResponse response = resource.data;
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Same order as the history path: flag, save, current user,
                                // headers, then the caller's onSuccess.
                                PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                                new LoginRepositoryImpl().saveLoginAccount(response.data);
                                AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(response.data));
                                new UserInfoConverter().updateHeaders(response.data);
                                callback.onSuccess(new UserInfoConverter().convertToTTUserInfo(response));
                                finishCallback(callback);
                                long launchTimeEnd = System.currentTimeMillis();
                                if (response.data != null) {
                                    //游客登录成功记录
                                    LoginConfig.config.multiBindStatus = response.data.multiBindStatus;
                                    LoginMonitor.lastAccountSuccessMonitor(response.data.userId, "visitor_login", (launchTimeEnd - startTime));
                                }
                                PreferenceUtils.putBoolean("is_guest_entrance", true, SdkCoreData.getInstance().getAppContext());

                            } else {
                                notifyFailureWithResponse(callback, response);
                                if (response.data != null) {
                                    //失败
                                    LoginMonitor.lastAccountFailMonitor(response.data.userId, response.code, response.message, "visitor_login");
                                } else {
                                    // With no user data the failure is logged against user 0.
                                    LoginMonitor.lastAccountFailMonitor(0, resource.data.code, resource.data.message, "visitor_login");
                                }
                            }
                        }
                    } else {
                        notifyFailureWithResponse(callback, new UserInfoResponse());
                        LoginMonitor.lastAccountFailMonitor(0, -3000, "response data is null", "visitor_login");
                    }
                    break;
                case ERROR:
                    liveData.removeObserver(this);
                    notifyFailure(callback, ErrorCodes.NETWORK_ERROR, resource.message);
                    // Network failures on this path are logged against user 0.
                    LoginMonitor.lastAccountFailMonitor(0, ErrorCodes.NETWORK_ERROR, resource.message, "visitor_login");
                    break;
            }
        }
    }

    /**
     * Clears the current user and the headers, reports an error built from the code and message,
     * and sets is_auto_login to false.
     */
    private void notifyFailure(ICallback<TTUserInfoResult> callback,
                               int errorCode, String errorMsg) {
        AccountLoginManager2.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        callback.onFailed(new UserInfoConverter().errorData(errorCode, errorMsg));
        PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
        finishCallback(callback);
    }

    /**
     * Like notifyFailure, but the failure payload is converted from the response, so the server's
     * code and message reach the caller.
     */
    private void notifyFailureWithResponse(ICallback<TTUserInfoResult> callback,
                                           UserInfoResponse response) {
        AccountLoginManager2.getInstance().setTTUserInfo(null);
        new UserInfoConverter().updateHeaders(null);
        callback.onFailed(new UserInfoConverter().convertToTTUserInfo(response));
        PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
        finishCallback(callback);
    }

    // Only clears the local reference; has no further effect.
    private void finishCallback(ICallback<TTUserInfoResult> callback) {
        callback = null;
    }

}
