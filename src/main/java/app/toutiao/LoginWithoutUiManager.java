/*
 * Logs a user back in without a login screen and manages succession codes. It reads saved accounts
 * from the local user database and re-enters the game with one of them, either directly or after a
 * token switch through SwitchAccountHelper; it also deletes saved accounts and creates, queries,
 * changes and logs in with succession codes through AccountApi. Most results travel through
 * LiveData registered with observeForever, so the methods that reach it must run on the main
 * thread, and callers are answered through ICallback. The switch and auto-login flows share
 * instance fields that hold one pending operation at a time: getAccountList feeds both flows,
 * AutoLoginObserver finishes them, and resetLoginState clears the shared fields when a flow ends.
 * The succession-code methods keep no instance state and report to LoginMonitor and
 * LoginEventLogger besides answering the callback.
 */
package app.toutiao;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.SuccessionCodeData;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.LoginStateHelper;
import app.main.PreferenceUtils;
import app.main.ToastHelper;
import app.main.UserInfoDao;
import app.main.UserInfoDbHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Fields are read and written from LiveData observer callbacks on the main thread and are not
 * synchronized; only deleteAccount touches the database off that thread, and it does so through
 * local variables.
 */
public class LoginWithoutUiManager {

    private static final String TAG = "LoginWithoutUiManager";

    private LoginRepositoryImpl accountStore = new LoginRepositoryImpl();
    private static final int LOGIN_ERROR_CODE = -4010;


    /**
     * Saved account chosen by switchAccount; it is non-null only while a switch is in progress.
     * SwitchResultHandler drops results when it is null, buildSwitchErrorResult and
     * AutoLoginObserver clear the global user info only when it is set, and resetLoginState nulls
     * it.
     */
    private UserInfoData switchedUserInfo;

    /**
     * Observer and LiveData of the current second-enter request, kept so AutoLoginObserver can
     * detach itself from autoLoginLiveData once a final status arrives; only one request is
     * tracked at a time.
     */
    private AutoLoginObserver autoLoginObserver;
    private LiveData<Resource<UserInfoResponse>> autoLoginLiveData;
    /**
     * Caller's callback for the switch flow; SwitchResultHandler ignores results once
     * resetLoginState has cleared it.
     */
    private ICallback<TTUserInfoResult> switchAccountCallback;
    /**
     * State of the one-shot account-list read: getAccountList fills all three fields and
     * AccountListObserver clears them after the first delivered list. A new getAccountList call
     * replaces the callback, so only the latest caller is answered.
     */
    private AccountListObserver accountListObserver;
    private LiveData<List<UserInfoData>> accountListLiveData;
    private ICallback<List<UserInfoData>> accountListCallback;
    /**
     * Snapshot of the saved accounts taken before a second enter. AutoLoginObserver fails at once
     * when it is null and, on success, copies ttUserId and isScLogin from the matching entry in
     * it.
     */
    private List<UserInfoData> historyAccounts;

    /**
     * State of the one pending delete; deleteAccount replaces all three fields and
     * DeleteAccountObserver clears them after its first value.
     */
    private DeleteAccountObserver deleteAccountObserver;
    private MediatorLiveData<Boolean> deleteAccountLiveData;
    private ICallback<Boolean> deleteAccountCallback;

    /**
     * Reads all saved accounts once and hands the list to the callback. getAllUsers yields a
     * LiveData; a null one fails synchronously with onFailed(null). An observer left from an
     * earlier call is detached from the earlier LiveData before the new observer is attached, so a
     * superseded request never answers, and AccountListObserver removes itself after the first
     * emission. observeForever requires the main thread.
     */
    public void getAccountList(ICallback<List<UserInfoData>> callback) {
        this.accountListCallback = callback;
        // Kept so the earlier observer can still be removed from the LiveData it was attached to
        // after the field below is overwritten.
        LiveData<List<UserInfoData>> lastAccountListLiveData = accountListLiveData;
        accountListLiveData = UserInfoDbHelper.getUserInfoDao().getAllUsers();
        if (null == accountListLiveData) {
            this.accountListCallback.onFailed(null);
            return;
        }
        if (null != accountListObserver && null != lastAccountListLiveData) {
            lastAccountListLiveData.removeObserver(accountListObserver);
        }
        accountListObserver = new AccountListObserver();
        accountListLiveData.observeForever(accountListObserver);
    }

    /**
     * Deletes one saved account on the AsyncTask thread pool and reports through a fresh
     * MediatorLiveData: true when deleteUser reports at least one removed row, false otherwise.
     * DeleteAccountObserver turns that into onSuccess(true) or onFailed(false).
     */
    public void deleteAccount(final UserInfoData userInfoData, ICallback<Boolean> callback) {
        this.deleteAccountCallback = callback;
        deleteAccountObserver = new DeleteAccountObserver();
        final MediatorLiveData<Boolean> deleteLiveData = new MediatorLiveData<>();
        deleteAccountLiveData = deleteLiveData;

        // The DAO is fetched on the calling thread; only the delete itself runs inside the
        // Runnable.
        final UserInfoDao userInfoDao = UserInfoDbHelper.getUserInfoDao();

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (null == userInfoDao) {
                    return;
                }
                // The return of deleteUser is read as a count of removed rows, so 0 posts false.
                if (userInfoDao.deleteUser(userInfoData) > 0) {
                    deleteLiveData.postValue(true);
                } else {
                    deleteLiveData.postValue(false);
                }
            }
        });
        // Registering after execute does not lose the result: postValue delivers on the main
        // thread, which is busy running this method, and observeForever also replays a value that
        // is already set.
        deleteLiveData.observeForever(deleteAccountObserver);
    }

    /**
     * One-shot observer: on the first emission it detaches from the current account-list LiveData,
     * forwards the list (possibly null) and clears the shared list fields so the next
     * getAccountList starts clean.
     */
    class AccountListObserver implements Observer<List<UserInfoData>> {
        @Override
        public void onChanged(@Nullable List<UserInfoData> userInfoData) {
            // accountListLiveData is the LiveData this observer was attached to, because
            // getAccountList removes the earlier observer whenever it replaces that field.
            if (null != accountListLiveData) {
                accountListLiveData.removeObserver(this);
            }
            if (null != accountListCallback) {
                accountListCallback.onSuccess(userInfoData);
            }

            accountListCallback = null;
            accountListLiveData = null;
            accountListObserver = null;
        }
    }

    /**
     * One-shot observer for deleteAccount; a null or false value counts as failure, and the shared
     * delete fields are cleared afterwards.
     */
    class DeleteAccountObserver implements Observer<Boolean> {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {

            if (null != deleteAccountLiveData) {
                deleteAccountLiveData.removeObserver(this);
            }
            if (null != deleteAccountCallback) {
                if (null != aBoolean && aBoolean) {
                    deleteAccountCallback.onSuccess(true);
                } else {
                    deleteAccountCallback.onFailed(false);
                }
            }

            deleteAccountObserver = null;
            deleteAccountLiveData = null;
            deleteAccountCallback = null;
        }
    }

    /**
     * Logs in again with a saved account. After reading the saved list it picks one of two routes:
     * a direct second enter when the target is the most recent account (index 0), has userType 1
     * or 99, or was logged in by succession code (isScLogin 1); otherwise a token switch with the
     * entry's ttUserId through SwitchAccountHelper, followed by a second enter once the switch
     * succeeds. The entry found in the list, not the passed object, is used. Any miss ends in the
     * inner onFailed with NO_HISTORY_ACCOUNT_CODE.
     */
    public void switchAccount(UserInfoData userInfoData, ICallback<TTUserInfoResult> callback) {
        this.switchAccountCallback = callback;
        //监控
        if (null != userInfoData) {
            // Reports a login attempt from history before the lookup starts; nothing is reported
            // when userInfoData is null.
            LoginEventLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(userInfoData.userType),
                    1, "", false, "", "history");
        }

        getAccountList(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDataList) {
                // A null target fails with a null result through the caller's callback and is
                // reported to LoginMonitor, without going through the inner onFailed or clearing
                // the switch state.
                if (null == userInfoData) {
                    callback.onFailed(null);
                    LoginMonitor.autoLoginFailMonitor(-16002, "data is null", -1, "", "bsdk_fail");
                    return;
                }
                // Stored for AutoLoginObserver, which rejects the second-enter result without it.
                historyAccounts = userInfoDataList;
                AccountRepositoryImpl secondEnterRepository = new AccountRepositoryImpl();

                // Example: saved list [A id 10, B id 20]. Switching to A, or to B when B.userType
                // is 1 or 99 or B.isScLogin is 1, takes the first branch and second-enters
                // directly; switching to B of any other type with isScLogin 0 takes the switch
                // branch with B.ttUserId. An empty or null list fails.
                if (null != userInfoDataList && userInfoDataList.size() > 0) {
                    //与最近登录的账号相同或为特定类型账号时，直接进行二次登录
                    if ((null != userInfoDataList.get(0) && userInfoDataList.get(0).userId == userInfoData.userId)
                            || userInfoData.userType == 1
                            || userInfoData.userType == 99
                            || 1 == userInfoData.isScLogin ) {
                        // Locates the list entry with the target userId and sets the login way
                        // from that entry's type before the request starts.
                        for (int i = 0; i < userInfoDataList.size(); i++) {
                            if (null != userInfoDataList.get(i) && userInfoData.userId == userInfoDataList.get(i).userId) {
                                switchedUserInfo = userInfoDataList.get(i);
                                if (null != switchedUserInfo) {
                                    GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(switchedUserInfo.userType));
                                }
                                // AutoLoginObserver keeps its own reference to this callback, so
                                // it still answers the caller after resetLoginState clears the
                                // field.
                                observeSecondEnterGame(secondEnterRepository, userInfoDataList.get(i), switchAccountCallback);

                                return;
                            }
                        }
                        // Reached only when no entry matches the target id; this calls the inner
                        // onFailed below, not the caller's callback directly.
                        onFailed(null);
                    } else {//否则 在账号列表中找到对应的账号的 TTUser Id , 去 TT 侧进行切换账号的操作
                        for (int i = 0; i < userInfoDataList.size(); i++) {
                            if (null != userInfoDataList.get(i) && userInfoDataList.get(i).userId == userInfoData.userId) {
                                switchedUserInfo = userInfoDataList.get(i);
                                if (null != switchedUserInfo) {
                                    GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(switchedUserInfo.userType));
                                    // The switch result comes back through SwitchAccountHelper's
                                    // callback and is handled by a new SwitchResultHandler, which
                                    // works from the shared fields rather than from this local
                                    // entry.
                                    SwitchAccountHelper.startSwitchAccount(switchedUserInfo.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                                        @Override
                                        public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                            new SwitchResultHandler().onSwitchResult(resource);
                                        }
                                    });
                                }
                                return;
                            }
                        }

                        onFailed(null);
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDataList) {
                if (null != switchAccountCallback) {
                    TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                    ttUserInfoResult.code = ErrorCodes.NO_HISTORY_ACCOUNT_CODE;
                    switchAccountCallback.onFailed(ttUserInfoResult);
                }
                //切换账号失败重置数据
                resetLoginState();
            }
        });
    }

    /**
     * Starts a second enter for one account and stores its observer and LiveData in the shared
     * fields, which AutoLoginObserver needs in order to detach itself. Does nothing when the
     * account or callback is null.
     */
    private void observeSecondEnterGame(AccountRepositoryImpl secondEnterRepository, UserInfoData userInfoData, ICallback<TTUserInfoResult> callback) {
        if (userInfoData == null || callback == null) {
            return;
        }
        autoLoginObserver = new AutoLoginObserver(callback);
        autoLoginLiveData = secondEnterRepository.secondEnterGame(userInfoData);
        autoLoginLiveData.observeForever(autoLoginObserver);
    }

    /**
     * Turns the token-switch result into the next step: on a "success" message it continues to the
     * second enter for switchedUserInfo; on any other message or a network error it fails the
     * caller through buildSwitchErrorResult and clears the switch state. LOADING is ignored.
     */
    class SwitchResultHandler {
        public void onSwitchResult(@Nullable Resource<TTSwitchAccountResponse> resource) {

            // A cleared switch state means the flow has already ended, so late results are
            // dropped.
            if (null == switchAccountCallback || switchedUserInfo == null) {
                return;
            }
            if (null == resource) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    break;
                case SUCCESS:
                    TTSwitchAccountResponse response = resource.data;
                    if (null != response) {
                        // Error code from the nested data block, or 0 when that block is missing;
                        // it is used only on the failure branches.
                        int errorCode = null != response.data ? response.data.error_code : 0;
                        //刷新token认证成功，返回值为 success),进行抖音二次登录；失败返回失败(errorCode)
                        if ("success".equalsIgnoreCase(response.message)) {
                            AccountRepositoryImpl secondEnterRepository = new AccountRepositoryImpl();
                            if (switchedUserInfo != null) {
                                observeSecondEnterGame(secondEnterRepository, switchedUserInfo, switchAccountCallback);
                            } else {
                                switchAccountCallback.onFailed(buildSwitchErrorResult(errorCode, response.message, response.detailErrorInfo));
                                resetLoginState();
                            }
                        } else {
                            // buildSwitchErrorResult runs before resetLoginState because it checks
                            // switchedUserInfo to decide whether to clear the global user info;
                            // after the reset that field is null.
                            switchAccountCallback.onFailed(buildSwitchErrorResult(errorCode, response.message, response.detailErrorInfo));
                            resetLoginState();
                            if (null != switchedUserInfo) {
                                LoginMonitor.autoLoginFailMonitor(errorCode, resource.message,
                                        switchedUserInfo.userId, PlatformUtils.getPlatformNameByUserType(switchedUserInfo.userType), "switch_account_fail");
                            } else {
                                LoginMonitor.autoLoginFailMonitor(errorCode, resource.message, -1, "", "switch_account_fail");
                            }
                        }
                    }
                    break;

                case ERROR:
                    if (null == SdkCoreData.getInstance().getAppContext()) {
                        return;
                    }
                    String errorMsg = SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_error);
                    // Network failures report ErrorCodes.NETWORK_ERROR with the localized network
                    // message and no detail info, so buildSwitchErrorResult keeps that code
                    // unchanged.
                    switchAccountCallback.onFailed(buildSwitchErrorResult(ErrorCodes.NETWORK_ERROR, errorMsg, null));
                    resetLoginState();
                    if (null != switchedUserInfo) {
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message,
                                switchedUserInfo.userId, PlatformUtils.getPlatformNameByUserType(switchedUserInfo.userType), "switch_account_fail");
                    } else {
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, -1, "", "switch_account_fail");
                    }
                    break;
            }

        }
    }

    /**
     * 观察二次登录结果并回调给调用方
     */
    class AutoLoginObserver implements Observer<Resource<UserInfoResponse>> {

        /**
         * Callback of the flow that started this observer; it is nulled once the final status is
         * handled, and the check at the top of onChanged then ignores anything further.
         */
        ICallback<TTUserInfoResult> callback;

        public AutoLoginObserver(ICallback<TTUserInfoResult> callback) {
            this.callback = callback;
        }

        /**
         * Handles each emission of the second-enter LiveData. LOADING only waits. SUCCESS with
         * code 0 publishes the account globally, merges cached fields, saves it, sets
         * is_auto_login true and calls onSuccess; SUCCESS with another code sets is_auto_login
         * false and calls onFailed with the server code and message; ERROR calls onFailed with
         * NETWORK_ERROR. Any non-LOADING status then detaches the observer and clears the shared
         * state.
         */
        @Override
        public void onChanged(@Nullable Resource<UserInfoResponse> userInfoResponseResource) {
            if (callback == null) {
                return;
            }
            // A null resource or a missing history snapshot fails at once with a null result and
            // clears the shared state.
            if (null == userInfoResponseResource) {
                callback.onFailed(null);
                resetLoginState();
                return;
            }
            if (historyAccounts == null) {
                callback.onFailed(null);
                resetLoginState();
                return;
            }
            // endAutoLoginTime is set only on the code-0 path, the one place where a duration is
            // reported.
            long endAutoLoginTime = 0;
            long startAutoLoginTime = System.currentTimeMillis();
            switch (userInfoResponseResource.status) {
                case LOADING:
                    break;
                case SUCCESS:
                    UserInfoResponse userInfoResponse = userInfoResponseResource.data;
                    if (null != userInfoResponse) {
                        final TTUserInfoResult userInfoResult = new TTUserInfoResult();
                        UserInfoData userInfoData = userInfoResponse.data;
                        // Adapted here, before the merge further down changes userInfoData.
                        userInfoResult.data = AccountLoginManager2.getInstance().adapt(userInfoData);
                        userInfoResult.code = userInfoResponse.code;
                        userInfoResult.message = userInfoResponse.message;
                        if (userInfoResponse.code == 0) {
                            endAutoLoginTime = System.currentTimeMillis();
                            if (null != userInfoData) {
                                //储存多绑定的状态
                                LoginConfig.config.multiBindStatus = userInfoData.multiBindStatus;
                                GameSdkConfig.setUserId(userInfoData.userId);
                                LoginStateHelper.refresh();
                                //转换 上抛的实体 TTUserInfo ,并储存
                                TTUserInfo ttUserInfo = AccountLoginManager2.getInstance().adapt(userInfoData);
                                AccountLoginManager2.getInstance().setTTUserInfo(ttUserInfo);
                            }
                            // Copies ttUserId and isScLogin from the cached entry with the same
                            // userId into the response data, so the record saved next carries the
                            // cached values; a succession-code account (isScLogin 1) thus stays
                            // marked, which lets switchAccount take the direct route for it later.
                            for (Object object : historyAccounts) {
                                if (object instanceof UserInfoData) {
                                    //从缓存账号中取出 ttUserId 和 isScLogin
                                    if (userInfoData != null && ((UserInfoData) object).userId == userInfoData.userId) {
                                        userInfoData.ttUserId = ((UserInfoData) object).ttUserId;
                                        userInfoData.isScLogin = ((UserInfoData) object).isScLogin;
                                    }
                                }
                            }
                            //储存自动登录返回的结果
                            new LoginRepositoryImpl().saveLoginAccount(userInfoData);
                            //自动登录成功保存自动登录状态
                            PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                            // The caller is answered only after the account is saved and
                            // is_auto_login is written.
                            callback.onSuccess(userInfoResult);
                            if (userInfoData != null) {
                                LoginMonitor.autoLoginSuccessMonitor(userInfoData.userId, PlatformUtils.getPlatformNameByUserType(userInfoData.userType),
                                        endAutoLoginTime - startAutoLoginTime);
                            }
                        } else {
                            //自动登录失败保存自动登录状态
                            PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                            //用户自动登录过程中切换账号失败,清除用户登录数据
                            if (null != switchedUserInfo) {
                                // The global user is cleared only in the switch flow, where
                                // switchedUserInfo is set; autoLoginWithoutUI never sets that
                                // field, so a failed auto login leaves the current global user as
                                // it is.
                                GameSdkConfig.resetUserInfo();
                                LoginStateHelper.refresh();
                                AccountLoginManager2.getInstance().setTTUserInfo(null);
                            }
                            callback.onFailed(userInfoResult);
                            if (null != switchedUserInfo) {
                                LoginMonitor.autoLoginFailMonitor(userInfoResponse.code, userInfoResponse.message, switchedUserInfo.userId,
                                        PlatformUtils.getPlatformNameByUserType(switchedUserInfo.userType), "bsdk_fail");
                            } else {
                                LoginMonitor.autoLoginFailMonitor(userInfoResponse.code, userInfoResponse.message, -1, "", "bsdk_fail");
                            }
                        }
                    }
                    break;
                case ERROR:
                    // Network failure: code NETWORK_ERROR and no data; the wrapper callback in
                    // autoLoginWithoutUI may fill the data with the cached first account.
                    TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                    ttUserInfoResult.code = ErrorCodes.NETWORK_ERROR;
                    callback.onFailed(ttUserInfoResult);
                    if (null != switchedUserInfo) {
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, userInfoResponseResource.message, switchedUserInfo.userId,
                                PlatformUtils.getPlatformNameByUserType(switchedUserInfo.userType), "bsdk_fail");
                    } else {
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, userInfoResponseResource.message, -1, "", "bsdk_fail");
                    }
                    break;
            }
            // Cleanup happens only after a final status. The observer is removed before
            // resetLoginState because the reset nulls autoLoginLiveData, the only reference to the
            // LiveData it is attached to.
            if (userInfoResponseResource.status != Resource.Status.LOADING && autoLoginLiveData != null) {
                autoLoginLiveData.removeObserver(this);
                callback = null;
                resetLoginState();
            }
        }
    }

    /**
     * Clears the switch and auto-login state shared by switchAccount, SwitchResultHandler and
     * AutoLoginObserver; the account-list and delete fields are left alone. It detaches no
     * observer, so a caller that is still observing must remove itself first.
     */
    private void resetLoginState() {
        autoLoginObserver = null;
        autoLoginLiveData = null;
        switchAccountCallback = null;
        switchedUserInfo = null;
        historyAccounts = null;
    }

    /**
     * Logs in silently with the most recent saved account, index 0 of the list. With no saved
     * accounts, or when the list cannot be read, it fails with NO_HISTORY_ACCOUNT_CODE and sets
     * is_auto_login false. Otherwise it starts a second enter observed by AutoLoginObserver
     * through a wrapping callback. A null callback makes the call a no-op.
     */
    public void autoLoginWithoutUI(final ICallback<TTUserInfoResult> callback, final boolean shouldReport) {
        if (callback == null) {
            return;
        }
        getAccountList(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDataList) {
                // Example: an empty list fails with the message "no history account"; shouldReport
                // only decides whether a login event is also sent on this path.
                if (userInfoDataList == null || userInfoDataList.size() < 1) {
                    TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                    ttUserInfoResult.code = ErrorCodes.NO_HISTORY_ACCOUNT_CODE;
                    ttUserInfoResult.message = "no history account";

                    PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                    callback.onFailed(ttUserInfoResult);
                    if (shouldReport) {
                        LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 1, "", false, "", "auto");
                    }

                    return;
                }
                // Snapshot needed by AutoLoginObserver; switchedUserInfo is left unset on this
                // path.
                historyAccounts = userInfoDataList;
                AccountRepositoryImpl secondEnterRepository = new AccountRepositoryImpl();
                // The login way and the attempt event come from the first account's type; this
                // event is sent whether or not shouldReport is set.
                if (userInfoDataList.get(0) != null) {
                    GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(userInfoDataList.get(0).userType));
                    LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 1, "", false, "", "auto");
                }
                final UserInfoData firstAccount = userInfoDataList.get(0);
                // Wraps the caller's callback: success passes straight through; a NETWORK_ERROR
                // failure, when shouldReport is set, gets the adapted first account as its data.
                // Other failures pass through unchanged.
                ICallback<TTUserInfoResult> autoLoginCallback = new ICallback<TTUserInfoResult>() {

                    @Override
                    public void onSuccess(@Nullable TTUserInfoResult data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailed(@Nullable TTUserInfoResult data) {
                        if (shouldReport) {
                            if (null != data && data.code == ErrorCodes.NETWORK_ERROR) {
                                data.data = AccountLoginManager2.getInstance().adapt(firstAccount);
                            }
                        }
                        callback.onFailed(data);
                    }
                };


                // Same registration as observeSecondEnterGame, done inline with the wrapper
                // callback, so AutoLoginObserver can later detach from autoLoginLiveData.
                autoLoginObserver = new AutoLoginObserver(autoLoginCallback);
                autoLoginLiveData = secondEnterRepository.secondEnterGame(firstAccount);
                autoLoginLiveData.observeForever(autoLoginObserver);
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDataList) {
                TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                ttUserInfoResult.code = ErrorCodes.NO_HISTORY_ACCOUNT_CODE;
                ttUserInfoResult.message = "get history account onfailed";

                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                callback.onFailed(ttUserInfoResult);
                LoginMonitor.autoLoginFailMonitor(ttUserInfoResult.code, "切换账号失败，无历史账号", -1, "", "bsdk_fail");
                if (shouldReport) {
                    LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 1, "", false, "", "auto");
                }
            }
        });
    }

    /**
     * Builds the failure result for the switch flow. It also clears the global user info and
     * TTUserInfo while a switch is in progress, so it must run before resetLoginState. The code
     * comes from detailErrorInfo through ErrorCodeManager.getSwitchLoginErrorGCode when that info
     * exists, and otherwise is errorCode as given; the detail info is attached only when present.
     */
    private TTUserInfoResult buildSwitchErrorResult(int errorCode, String errorMsg, TTDetailErrorInfo detailErrorInfo) {
        if (null != switchedUserInfo) {
            GameSdkConfig.resetUserInfo();
            LoginStateHelper.refresh();
            AccountLoginManager2.getInstance().setTTUserInfo(null);
        }
        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
        if (null != detailErrorInfo) {
            ttUserInfoResult.code = ErrorCodeManager.getSwitchLoginErrorGCode(detailErrorInfo.errorCode);
        } else {
            ttUserInfoResult.code = errorCode;
        }
        ttUserInfoResult.message = errorMsg;
        if (null != detailErrorInfo) {
            ttUserInfoResult.detailErrorInfo = detailErrorInfo;
        }
        return ttUserInfoResult;
    }

    /**
     * Asks the server to create a succession code after local checks. The code must be 8 to 20
     * characters (length error otherwise) and must pass the pattern below (format error
     * otherwise); both checks fail synchronously. The request carries the current TTUserInfo token
     * when one exists. Server code 0 with data gives onSuccess with the returned id and code; any
     * other code gives onFailed with "-1" placeholders; a network error shows a toast and fails
     * with NETWORK_ERROR.
     */
    public void createSuccessionCode(final String pSuccessionCode, final ICallback<TTSuccessionCodeResult> pICallback) {
        if (pICallback == null) {
            Timber.tag(TAG).d("createSuccessionCode -> callback is null");
            return;
        }
        // Length is checked before the pattern so an out-of-range length gets its own error code;
        // for example "abc123" (6 characters) fails here, not at the format check.
        if (pSuccessionCode == null || pSuccessionCode.length() < 8 || pSuccessionCode.length() > 20) {
            String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                R.string.gsdk_account_succession_code_length_error_message);
            pICallback.onFailed(buildSuccessionCodeErrorResult(ErrorCodes.SUCCESSION_CODE_LENGTH_ERROR, errorMsg));
            LoginMonitor.successionCodeCreateFailMonitor(ErrorCodes.SUCCESSION_CODE_LENGTH_ERROR, errorMsg);
            Timber.tag(TAG).d("createSuccessionCode -> succession code length error");
            return;
        }
        // As written, the pattern matches only 8 to 20 ASCII letters and digits that include at
        // least two of the three classes uppercase, lowercase and digit. Example: "abcd1234"
        // passes, while "abcdefgh" (lowercase only) and "abcd_123" (underscore) fail.
        final String regex = "(((?=.*[A-Z])(?=.*[a-z]))"
            + "|((?=.*[a-z])(?=.*[A-Z]))"
            + "|((?=.*[A-Z])(?=.*[0-9]))"
            + "|((?=.*[0-9])(?=.*[A-Z]))"
            + "|((?=.*[a-z])(?=.*[0-9]))"
            + "|((?=.*[0-9])(?=.*[a-z]))"
            + "|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))"
            + "|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))"
            + "|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))"
            + "|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))"
            + "|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))"
            + "|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))"
            + "^[a-zA-Z0-9]{8,20}$";
        if (!RegexUtils.verifyStringFormat(regex, pSuccessionCode)) {
            String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                R.string.gsdk_account_succession_code_format_error_message);
            pICallback.onFailed(buildSuccessionCodeErrorResult(ErrorCodes.SUCCESSION_CODE_FORMAT_ERROR, errorMsg));
            LoginMonitor.successionCodeCreateFailMonitor(ErrorCodes.SUCCESSION_CODE_FORMAT_ERROR, errorMsg);
            Timber.tag(TAG).d("createSuccessionCode -> succession code format error");
            return;
        }

        // The creation attempt is reported only after the input has passed both checks.
        LoginEventLogger.createQuote();

        // Start time for the duration reported to successionCodeCreateSuccessMonitor.
        final long startTime = System.currentTimeMillis();

        // Network-only resource whose createCall builds the request against BSDK_SERVER_URL; the
        // token is added only when a TTUserInfo is stored, so without a logged-in user the request
        // carries just succession_code.
        NetworkOnlyBoundResource<SuccessionCodeResponse> networkOnlyBoundResource = new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                    .create(AccountApi.class);
                Map<String, Object> rqs = new HashMap<>();
                if (AccountLoginManager2.getInstance().getTTUserInfo() != null) {
                    String ttToken = AccountLoginManager2.getInstance().getTTUserInfo().getToken();
                    rqs.put("token", ttToken);
                }
                rqs.put("succession_code", pSuccessionCode);

                Timber.tag(TAG).d("createSuccessionCode -> create call, params: %s", rqs.toString());

                // Every AccountApi call in this class passes true as the first argument.
                return accountApi.createCode(true, rqs);
            }
        };
        // A null resource and LOADING emissions are skipped; SUCCESS and ERROR each answer the
        // callback once.
        networkOnlyBoundResource.asLiveData().observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<SuccessionCodeResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        if (resource != null) {
                            SuccessionCodeResponse successionCodeResponse = resource.data;
                            if (null != successionCodeResponse) {
                                // Success needs both code 0 and a data block; a code-0 reply
                                // without data is treated as a failure carrying the server code
                                // and message.
                                if (successionCodeResponse.code == 0 && successionCodeResponse.data != null) {
                                    SuccessionCodeData data = successionCodeResponse.data;
                                    TTSuccessionCodeResult ttSuccessionCodeResult = new TTSuccessionCodeResult();
                                    ttSuccessionCodeResult.code = successionCodeResponse.code;
                                    ttSuccessionCodeResult.message = successionCodeResponse.message;
                                    TTSuccessionCodeInfo successionCodeInfo = new TTSuccessionCodeInfo(data.succession_id,
                                        data.succession_code);
                                    ttSuccessionCodeResult.data = successionCodeInfo;
                                    pICallback.onSuccess(ttSuccessionCodeResult);

                                    long endTime = System.currentTimeMillis();
                                    long time = endTime - startTime;
                                    LoginMonitor.successionCodeCreateSuccessMonitor(time);
                                } else {
                                    TTSuccessionCodeResult ttSuccessionCodeResult = new TTSuccessionCodeResult();
                                    ttSuccessionCodeResult.code = successionCodeResponse.code;
                                    ttSuccessionCodeResult.message = successionCodeResponse.message;
                                    // Failure results here carry an info object with "-1" as id
                                    // and code, unlike buildSuccessionCodeErrorResult, which
                                    // attaches an empty TTSuccessionCodeInfo.
                                    TTSuccessionCodeInfo successionCodeInfo = new TTSuccessionCodeInfo("-1", "-1");
                                    ttSuccessionCodeResult.data = successionCodeInfo;
                                    pICallback.onFailed(ttSuccessionCodeResult);

                                    LoginMonitor.successionCodeCreateFailMonitor(successionCodeResponse.code,
                                        successionCodeResponse.message);
                                }
                                Timber.tag(TAG).d("createSuccessionCode -> status: ERROR, code: %s, message: %s",
                                    successionCodeResponse.code, successionCodeResponse.message);
                            }
                        } else {
                            String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                                R.string.gsdk_account_network_error);
                            TTSuccessionCodeResult ttSuccessionCodeResult = new TTSuccessionCodeResult();
                            ttSuccessionCodeResult.code = ErrorCodes.NETWORK_ERROR;
                            ttSuccessionCodeResult.message = errorMsg;
                            TTSuccessionCodeInfo successionCodeInfo = new TTSuccessionCodeInfo("-1", "-1");
                            ttSuccessionCodeResult.data = successionCodeInfo;
                            pICallback.onFailed(ttSuccessionCodeResult);

                            LoginMonitor.successionCodeCreateFailMonitor(ErrorCodes.NETWORK_ERROR, errorMsg);
                        }
                        break;

                    case ERROR:
                        String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                            R.string.gsdk_account_network_error);
                        // Only this ERROR path shows a toast; the caller is still failed with
                        // NETWORK_ERROR and "-1" placeholders.
                        ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), errorMsg);
                        TTSuccessionCodeResult ttSuccessionCodeResult = new TTSuccessionCodeResult();
                        ttSuccessionCodeResult.code = ErrorCodes.NETWORK_ERROR;
                        ttSuccessionCodeResult.message = errorMsg;
                        TTSuccessionCodeInfo successionCodeInfo = new TTSuccessionCodeInfo("-1", "-1");
                        ttSuccessionCodeResult.data = successionCodeInfo;

                        Timber.tag(TAG).d("createSuccessionCode -> status: ERROR, message: %s", resource.message);

                        pICallback.onFailed(ttSuccessionCodeResult);

                        LoginMonitor.successionCodeCreateFailMonitor(ErrorCodes.NETWORK_ERROR,
                            errorMsg);
                        break;
                }

            }
        });
    }

    /**
     * Logs in with a succession id and code without UI. With shouldReport, the login way is set
     * for user type 99 and click and login events are sent first. A code-0 reply with data becomes
     * the logged-in account: it is marked isScLogin 1, gets its ttUserId from the first connect
     * info, is saved, sets is_auto_login true and is stored as TTUserInfo before onSuccess. Other
     * replies either enter the SharkProcessingHelper dialog loop or fail with the server code.
     */
    public void loginNoUIWithSuccessionCode(final Activity pActivity, @Nullable final TTSuccessionCodeInfo pTTSuccessionCodeInfo,
        final boolean pShouldReport, final ICallback<TTUserInfoResult> pICallback) {
        Timber.tag(TAG).d("loginNoUIWithSuccessionCode -> activity: %s, ttSuccessionCodeInfo: %s, shouldReport: %s, callback: %s",
            pActivity, pTTSuccessionCodeInfo, pShouldReport, pICallback);

        if (pShouldReport) {
            // 99 is also one of the user types that switchAccount second-enters directly.
            GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(99));
            LoginEventLogger.sendLoginClick(99, false);
            LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 0, "", false, "", "home");
        }

        final long startTime = System.currentTimeMillis();

        NetworkOnlyBoundResource<UserInfoResponse> networkOnlyBoundResource = new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                    .create(AccountApi.class);
                Map<String, Object> rqs = new HashMap<>();
                if (pTTSuccessionCodeInfo != null) {
                    rqs.put("succession_id", pTTSuccessionCodeInfo.succession_id);
                    rqs.put("succession_code", pTTSuccessionCodeInfo.succession_code);
                } else {
                    // A null info still sends both fields, each as "-1", so the request always has
                    // the same keys.
                    rqs.put("succession_id", "-1");
                    rqs.put("succession_code", "-1");
                }
                // login_id and ui_flag are read from GameSdkConfig when the request is built.
                rqs.put("login_id", GameSdkConfig.getLoginId());
                rqs.put("ui_flag", GameSdkConfig.getUiFlag());

                Timber.tag(TAG).d("loginNoUIWithSuccessionCode -> create call, params: %s", rqs.toString());

                return accountApi.codeLogin(true, rqs);
            }
        };
        networkOnlyBoundResource.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {

                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        UserInfoResponse response = resource.data;
                        if (response != null) {
                            if (response.code == 0 && response.data != null) {
                                // Marking isScLogin 1 is what lets switchAccount later
                                // second-enter this account directly instead of switching tokens.
                                UserInfoData userInfoData = response.data;

                                userInfoData.isScLogin = 1; //succession code

                                //从 connect_infos 中取出 ttUserId
                                applyConnectInfo(userInfoData);

                                //储存返回值
                                new LoginRepositoryImpl().saveLoginAccount(userInfoData);
                                //登录成功保存自动登录状态
                                PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());

                                // The modified data is written back into the response; the result
                                // handed to the caller is then read back from AccountLoginManager2
                                // after the adapted user has been stored there.
                                response.data = userInfoData;
                                //本地储存登录后的 TTUserInfo
                                AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance()
                                    .adapt(userInfoData));
                                final TTUserInfoResult userInfoResult = new TTUserInfoResult();
                                userInfoResult.data = AccountLoginManager2.getInstance().getTTUserInfo();
                                userInfoResult.code = response.code;
                                userInfoResult.message = response.message;
                                pICallback.onSuccess(userInfoResult);

                                if (userInfoData != null) {
                                    // multiBindStatus is set after the caller's onSuccess has run,
                                    // whereas the second-enter path sets it before answering.
                                    LoginConfig.config.multiBindStatus = userInfoData.multiBindStatus;
                                    long endTime = System.currentTimeMillis();
                                    long time = endTime - startTime;
                                    LoginMonitor.successionCodeLoginSuccessMonitor(userInfoData.userId, time);
                                }
                            } else {
                                // Shark processing errors open a dialog. Its onSuccess repeats the
                                // whole login with shouldReport false, so the click and login
                                // events are not sent a second time; onFail maps code -1 to
                                // SUCCESSION_CODE_ACTIVITY_NULL, codes 2, 4 and 5 to
                                // SUCCESSION_CODE_SHARK_DIALOG_DISMISS, and shows the dialog again
                                // with the same callback for any other code.
                                if (response.isSharkProcessingError()) {
                                    SharkProcessingHelper.showSharkProcessingDialog(pActivity, response.code, new SharkProcessingHelper.SharkCallback() {
                                        @Override
                                        public void onSuccess() {
                                            loginNoUIWithSuccessionCode(pActivity, pTTSuccessionCodeInfo, false, pICallback);
                                        }

                                        @Override
                                        public void onFail(int code, @Nullable JSONObject extra, SharkProcessingHelper.SharkCallback sharkCallback) {
                                            Timber.tag(TAG).d("loginNoUIWithSuccessionCode -> shark processing failed, code: %s, extra: %s, callback: %s",
                                                code, extra, sharkCallback);
                                            if (code == -1) {
                                                String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                                                    R.string.gsdk_account_succession_code_activity_null);

                                                TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                                                // Every failure result of this method carries a new
                                                // empty TTUserInfo as data rather than null.
                                                ttUserInfoResult.data = new TTUserInfo();
                                                ttUserInfoResult.code = ErrorCodes.SUCCESSION_CODE_ACTIVITY_NULL;
                                                ttUserInfoResult.message = errorMsg;

                                                pICallback.onFailed(ttUserInfoResult);

                                                LoginMonitor.successionCodeLoginFailMonitor(ErrorCodes.SUCCESSION_CODE_ACTIVITY_NULL,
                                                    errorMsg);
                                                LoginEventLogger
                                                    .sendLoginFail("quote", "", ErrorCodes.SUCCESSION_CODE_ACTIVITY_NULL,
                                                        errorMsg, errorMsg, resource.logId, "home");
                                            } else if (code == 4 || code == 2
                                                || code == 5) {
                                                String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                                                    R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message);

                                                TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                                                ttUserInfoResult.data = new TTUserInfo();
                                                ttUserInfoResult.code = ErrorCodes.SUCCESSION_CODE_SHARK_DIALOG_DISMISS;
                                                ttUserInfoResult.message = errorMsg;

                                                pICallback.onFailed(ttUserInfoResult);

                                                LoginMonitor.successionCodeLoginFailMonitor(ErrorCodes.SUCCESSION_CODE_SHARK_DIALOG_DISMISS,
                                                    errorMsg);
                                                LoginEventLogger
                                                    .sendLoginFail("quote", "", ErrorCodes.SUCCESSION_CODE_SHARK_DIALOG_DISMISS,
                                                        errorMsg, errorMsg, resource.logId, "home");
                                            } else {
                                                // Any other failure code re-opens the dialog with
                                                // the callback it was given, so this handler itself
                                                // ends the flow only on -1, 2, 4 or 5.
                                                SharkProcessingHelper.showSharkProcessingDialog(pActivity, response.code, sharkCallback);
                                            }
                                        }
                                    });
                                } else {
                                    TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                                    ttUserInfoResult.data = new TTUserInfo();
                                    ttUserInfoResult.code = response.code;
                                    ttUserInfoResult.message = response.message;
                                    pICallback.onFailed(ttUserInfoResult);

                                    LoginMonitor.successionCodeLoginFailMonitor(response.code, response.message);
                                    LoginEventLogger.sendLoginFail("quote", "", response.code,
                                        response.message, response.message, resource.logId, "home");
                                }

                                // Set to false for every reply that is not a success, including
                                // the shark branch right after the dialog is opened; a retry that
                                // later succeeds sets it back to true.
                                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                            }
                            Timber.tag(TAG).d("loginNoUIWithSuccessionCode -> status: SUCCESS, code: %d, message: %s",
                                response.code, response.message);
                        }
                        break;
                    case ERROR:
                        // Network failure: NETWORK_ERROR with an empty TTUserInfo, is_auto_login
                        // false, and the same monitor report and fail event as the server-failure
                        // branch.
                        String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                            R.string.gsdk_account_network_error);
                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        ttUserInfoResult.data = new TTUserInfo();
                        ttUserInfoResult.code = ErrorCodes.NETWORK_ERROR;
                        ttUserInfoResult.message = errorMsg;
                        PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                        pICallback.onFailed(ttUserInfoResult);
                        LoginMonitor.successionCodeLoginFailMonitor(ErrorCodes.NETWORK_ERROR, errorMsg);
                        LoginEventLogger
                            .sendLoginFail("quote", "", ErrorCodes.NETWORK_ERROR, errorMsg, errorMsg,
                                resource.logId, "home");
                        Timber.tag(TAG).d("loginNoUIWithSuccessionCode -> status: ERROR, message: %s", resource.message);
                        break;
                }
            }

            // Fills ttUserId from the puid of the first connect info; with no connect infos
            // ttUserId is left as the response gave it.
            private void applyConnectInfo(UserInfoData userInfoData) {
                Timber.tag(TAG).d("loginNoUIWithSuccessionCode userInfoData: %s", userInfoData);
                if (userInfoData == null) {
                    return;
                }

                List<ConnectInfoData> infos = userInfoData.connect_infos;
                if (infos == null || infos.isEmpty()) {
                    return;
                }
                userInfoData.ttUserId = infos.get(0).puid;
                Timber.tag(TAG).d("loginNoUIWithSuccessionCode after process userInfoData: %s", userInfoData);
            }
        });

    }

    /**
     * Fetches the current user's succession code. There is no local validation, and the callback
     * is used without a null check, so callers must pass one. The request carries only the
     * TTUserInfo token, when present. A SUCCESS with no body is treated as a network error; code 0
     * with data gives onSuccess built by buildSuccessionCodeResult; anything else fails with the
     * server code through buildSuccessionCodeErrorResult.
     */
    public void querySuccessionCode(final ICallback<TTSuccessionCodeResult> pICallback) {
        Timber.tag(TAG).d("querySuccessionCode -> callback: " + pICallback);

        final long startTime = System.currentTimeMillis();

        NetworkOnlyBoundResource<SuccessionCodeResponse> networkOnlyBoundResource = new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                    .create(AccountApi.class);
                Map<String, Object> rqs = new HashMap<>();
                if (AccountLoginManager2.getInstance().getTTUserInfo() != null) {
                    String ttToken = AccountLoginManager2.getInstance().getTTUserInfo().getToken();
                    rqs.put("token", ttToken);
                }

                Timber.tag(TAG).d("querySuccessionCode -> create call, user info: " +
                    AccountLoginManager2.getInstance().getTTUserInfo());

                return accountApi.queryCode(true, rqs);

            }
        };
        networkOnlyBoundResource.asLiveData().observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<SuccessionCodeResponse> resource) {
                if (resource == null) {
                    Timber.tag(TAG).d("querySuccessionCode -> resource is null");
                    return;
                }
                switch (resource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        // An empty body counts as a network failure and is reported with
                        // NETWORK_ERROR and the localized network message.
                        if (resource.data == null) {
                            Timber.tag(TAG).d("querySuccessionCode -> resource.data is null resource: " + resource);
                            String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                                R.string.gsdk_account_network_error);
                            TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeErrorResult(
                                ErrorCodes.NETWORK_ERROR, errorMsg);
                            pICallback.onFailed(ttSuccessionCodeResult);
                            LoginMonitor.successionCodeQueryFailMonitor(ErrorCodes.NETWORK_ERROR,
                                errorMsg);
                            return;
                        }

                        SuccessionCodeResponse successionCodeResponse = resource.data;
                        // Example: code 0 with a data block answers onSuccess with that block's
                        // succession_id and succession_code; code 0 without data falls to the
                        // failure branch with code 0 and the server message.
                        if (successionCodeResponse.code == 0 && successionCodeResponse.data != null) {
                            SuccessionCodeData data = successionCodeResponse.data;
                            TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeResult(successionCodeResponse.code,
                                successionCodeResponse.message, data.succession_id, data.succession_code);
                            pICallback.onSuccess(ttSuccessionCodeResult);

                            long endTime = System.currentTimeMillis();
                            long time = endTime - startTime;
                            LoginMonitor.successionCodeQuerySuccessMonitor(time);
                        } else {
                            TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeErrorResult(
                                successionCodeResponse.code, successionCodeResponse.message);
                            pICallback.onFailed(ttSuccessionCodeResult);

                            LoginMonitor.successionCodeQueryFailMonitor(successionCodeResponse.code, successionCodeResponse.message);
                            Timber.tag(TAG).d("querySuccessionCode -> status: SUCCESS, code: %d, message: %s",
                                successionCodeResponse.code, successionCodeResponse.message);
                        }

                        break;
                    case ERROR:
                        String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                            R.string.gsdk_account_network_error);
                        TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeErrorResult(
                            ErrorCodes.NETWORK_ERROR, errorMsg);
                        pICallback.onFailed(ttSuccessionCodeResult);

                        LoginMonitor.successionCodeQueryFailMonitor(ErrorCodes.NETWORK_ERROR,
                            errorMsg);

                        Timber.tag(TAG).d("querySuccessionCode -> status: ERROR, message: %s", resource.message);
                        break;
                }
            }
        });
    }

    /**
     * Replaces the current succession code with a new one. The input rules are those of
     * createSuccessionCode: 8 to 20 characters, then the letter-and-digit pattern, each failing
     * synchronously with its own code. The reply is judged by isSuccess() plus a data block; a
     * shark processing error opens the dialog loop, whose onSuccess calls this method again from
     * the start; other replies fail with the server code.
     */
    public void changeSuccessionCode(final Activity pActivity, final String pSuccessionCode, final ICallback<TTSuccessionCodeResult> pICallback) {
        Timber.tag(TAG).d("changeSuccessionCode -> activity: %s, successionCode: %s, callback: %s", pActivity, pSuccessionCode,
            pICallback);

        // Taken before validation and again on each dialog retry, since the retry re-enters this
        // method; the success monitor gets the time since the latest call.
        final long startTime = System.currentTimeMillis();

        if (pICallback == null) {
            Timber.tag(TAG).d("changeSuccessionCode -> callback is null");
            return;
        }
        if (pSuccessionCode == null || pSuccessionCode.length() < 8 || pSuccessionCode.length() > 20) {
            String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                R.string.gsdk_account_succession_code_length_error_message);
            pICallback.onFailed(buildSuccessionCodeErrorResult(ErrorCodes.SUCCESSION_CODE_LENGTH_ERROR,
                errorMsg));

            LoginMonitor.successionCodeChangeFailMonitor(ErrorCodes.SUCCESSION_CODE_LENGTH_ERROR,
                errorMsg);
            Timber.tag(TAG).d("changeSuccessionCode -> succession code length error");

            return;
        }
        // Same pattern as in createSuccessionCode; the two copies must stay identical for both
        // methods to accept the same codes.
        final String regex = "(((?=.*[A-Z])(?=.*[a-z]))"
            + "|((?=.*[a-z])(?=.*[A-Z]))"
            + "|((?=.*[A-Z])(?=.*[0-9]))"
            + "|((?=.*[0-9])(?=.*[A-Z]))"
            + "|((?=.*[a-z])(?=.*[0-9]))"
            + "|((?=.*[0-9])(?=.*[a-z]))"
            + "|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))"
            + "|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))"
            + "|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))"
            + "|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))"
            + "|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))"
            + "|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))"
            + "^[a-zA-Z0-9]{8,20}$";
        if (!RegexUtils.verifyStringFormat(regex, pSuccessionCode)) {
            String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                R.string.gsdk_account_succession_code_format_error_message);
            pICallback.onFailed(buildSuccessionCodeErrorResult(ErrorCodes.SUCCESSION_CODE_FORMAT_ERROR, errorMsg));

            LoginMonitor.successionCodeChangeFailMonitor(ErrorCodes.SUCCESSION_CODE_FORMAT_ERROR,
                errorMsg);
            Timber.tag(TAG).d("changeSuccessionCode -> succession code format error");
            return;
        }
        NetworkOnlyBoundResource<SuccessionCodeResponse> networkOnlyBoundResource = new NetworkOnlyBoundResource<SuccessionCodeResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<SuccessionCodeResponse>> createCall() {
                AccountApi accountApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                    .create(AccountApi.class);
                Map<String, Object> rqs = new HashMap<>();
                if (AccountLoginManager2.getInstance().getTTUserInfo() != null) {
                    String ttToken = AccountLoginManager2.getInstance().getTTUserInfo().getToken();
                    rqs.put("token", ttToken);
                }
                rqs.put("succession_code", pSuccessionCode);

                Timber.tag(TAG).d("changeSuccessionCode -> create call, user info: %s, succession code: %s",
                    AccountLoginManager2.getInstance().getTTUserInfo(), pSuccessionCode);

                return accountApi.changeCode(true, rqs);
            }
        };
        networkOnlyBoundResource.asLiveData().observeForever(new Observer<Resource<SuccessionCodeResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<SuccessionCodeResponse> resource) {
                if (resource == null) {
                    Timber.tag(TAG).d("changeSuccessionCode -> resource is null");
                    return;
                }
                switch (resource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        if (resource.data == null) {
                            Timber.tag(TAG).d("changeSuccessionCode -> resource or resource.data is null resource: " + resource);
                            String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                                R.string.gsdk_account_network_error);
                            TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeErrorResult(
                                ErrorCodes.NETWORK_ERROR, errorMsg);
                            pICallback.onFailed(ttSuccessionCodeResult);

                            LoginMonitor.successionCodeChangeFailMonitor(ErrorCodes.NETWORK_ERROR, errorMsg);

                            return;
                        }

                        SuccessionCodeResponse successionCodeResponse = resource.data;
                        // Success is decided by isSuccess() here, while createSuccessionCode and
                        // querySuccessionCode compare the code with 0.
                        if (successionCodeResponse.isSuccess() && successionCodeResponse.data != null) {
                            SuccessionCodeData data = successionCodeResponse.data;
                            TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeResult(successionCodeResponse.code,
                                successionCodeResponse.message, data.succession_id, data.succession_code);
                            pICallback.onSuccess(ttSuccessionCodeResult);

                            long endTime = System.currentTimeMillis();
                            long time = endTime - startTime;
                            LoginMonitor.successionCodeChangeSuccessMonitor(time);
                        } else if (successionCodeResponse.isSharkProcessingError()) {
                            SharkProcessingHelper.showSharkProcessingDialog(pActivity, successionCodeResponse.code, new SharkProcessingHelper.SharkCallback() {
                                @Override
                                public void onSuccess() {
                                    // Retries by calling the whole method again, so validation,
                                    // the request and the start time all repeat.
                                    changeSuccessionCode(pActivity, pSuccessionCode, pICallback);
                                    Timber.tag(TAG).d("changeSuccessionCode -> shark processing success");
                                }

                                @Override
                                public void onFail(int code, @Nullable JSONObject extra, SharkProcessingHelper.SharkCallback sharkCallback) {
                                    Timber.tag(TAG).d("changeSuccessionCode -> shark processing failed, code: %s, extra: %s, callback: %s",
                                        code, extra, sharkCallback);

                                    // Same mapping as the code login: -1 becomes
                                    // SUCCESSION_CODE_ACTIVITY_NULL, 2, 4 and 5 become
                                    // SUCCESSION_CODE_SHARK_DIALOG_DISMISS, and other codes
                                    // re-open the dialog; results are built by
                                    // buildSuccessionCodeErrorResult.
                                    if (code == -1) {
                                        String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                                            R.string.gsdk_account_succession_code_activity_null);
                                        TTSuccessionCodeResult ttSuccessionCodeResult =
                                            buildSuccessionCodeErrorResult(ErrorCodes.SUCCESSION_CODE_ACTIVITY_NULL, errorMsg);
                                        pICallback.onFailed(ttSuccessionCodeResult);

                                        LoginMonitor.successionCodeChangeFailMonitor(ErrorCodes.SUCCESSION_CODE_ACTIVITY_NULL,
                                            errorMsg);
                                    } else if (code == 4
                                        || code == 2
                                        || code == 5) {
                                        String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                                            R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message);
                                        TTSuccessionCodeResult ttSuccessionCodeResult =
                                            buildSuccessionCodeErrorResult(ErrorCodes.SUCCESSION_CODE_SHARK_DIALOG_DISMISS, errorMsg);
                                        pICallback.onFailed(ttSuccessionCodeResult);

                                        LoginMonitor.successionCodeChangeFailMonitor(ErrorCodes.SUCCESSION_CODE_SHARK_DIALOG_DISMISS,
                                            errorMsg);
                                    } else {
                                        SharkProcessingHelper.showSharkProcessingDialog(pActivity, successionCodeResponse.code, sharkCallback);
                                    }
                                }
                            });
                        } else {
                            TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeErrorResult(
                                successionCodeResponse.code, successionCodeResponse.message);
                            pICallback.onFailed(ttSuccessionCodeResult);

                            LoginMonitor.successionCodeChangeFailMonitor(successionCodeResponse.code,
                                successionCodeResponse.message);
                        }

                        // Logged after any of the three branches, including when the dialog has
                        // only been opened.
                        Timber.tag(TAG).d("changeSuccessionCode -> status: SUCCESS, code: %d, message: %s",
                            successionCodeResponse.code, successionCodeResponse.message);
                        break;
                    case ERROR:
                        String errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(
                            R.string.gsdk_account_network_error);
                        TTSuccessionCodeResult ttSuccessionCodeResult = buildSuccessionCodeErrorResult(
                            ErrorCodes.NETWORK_ERROR, errorMsg);
                        pICallback.onFailed(ttSuccessionCodeResult);

                        LoginMonitor.successionCodeChangeFailMonitor(ErrorCodes.NETWORK_ERROR,
                            errorMsg);

                        Timber.tag(TAG).d("changeSuccessionCode -> status: ERROR, message: %s", resource.message);
                        break;
                }
            }
        });
    }

    /**
     * Failure result for the succession-code calls: the given code and message with an empty
     * TTSuccessionCodeInfo as data, so callers receive a non-null data object.
     */
    private TTSuccessionCodeResult buildSuccessionCodeErrorResult(int code, String message) {
        TTSuccessionCodeResult ttSuccessionCodeResult = new TTSuccessionCodeResult();
        ttSuccessionCodeResult.code = code;
        ttSuccessionCodeResult.message = message;
        ttSuccessionCodeResult.data = new TTSuccessionCodeInfo();

        return ttSuccessionCodeResult;
    }

    /**
     * Success result carrying the server's succession id and code along with the reply's code and
     * message.
     */
    private TTSuccessionCodeResult buildSuccessionCodeResult(int code, String message, String succession_id, String succession_code) {
        TTSuccessionCodeResult ttSuccessionCodeResult = new TTSuccessionCodeResult();
        ttSuccessionCodeResult.code = code;
        ttSuccessionCodeResult.message = message;
        TTSuccessionCodeInfo data = new TTSuccessionCodeInfo(succession_id, succession_code);
        ttSuccessionCodeResult.data = data;

        return ttSuccessionCodeResult;
    }
}
