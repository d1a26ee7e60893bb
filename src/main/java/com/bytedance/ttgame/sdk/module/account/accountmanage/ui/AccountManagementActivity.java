/*
 * Routes the first stored account into one of four flows: the bind navigation graph, or a bind,
 * unbind or forced rebind that runs without UI, chosen from intent extras. The without-UI flows
 * send a request through AccountManagementViewModel and push the outcome into one of its three
 * result LiveData objects. Observers registered in onCreate turn each result into a
 * LoginStatusEvent on EventBus and finish the activity. mCurrentUserInfoData tracks the account in
 * use across these flows. The static pendingSwitchAccount hands the target of a logout-then-switch
 * to handleSwitchAccountResult.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.accountmanager.viewmodel.AccountManagementViewModel;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;

import app.main.AccountInitHelper;
import app.main.AccountManager;
import app.main.AccountManager2;
import app.main.AccountRepository;
import app.main.LoginStateHelper;
import app.main.PreferenceUtils;

import app.toutiao.AccountConstants;
import app.toutiao.AccountLoginManager2;
import app.toutiao.AuthorizeServiceProvider;
import app.toutiao.BdAccountApi;
import app.toutiao.BdAccountApiFactory;
import app.toutiao.ErrorCodes;
import app.toutiao.GoogleService;
import app.toutiao.KakaoService;
import app.toutiao.LoginConfig;
import app.toutiao.LoginPlatform;
import app.toutiao.PlatformUtils;
import app.toutiao.LoginMonitor;
import app.toutiao.LoginEventLogger;
import app.toutiao.LoginRepositoryImpl;
import app.toutiao.NetworkErrorUtil;
import app.toutiao.ServiceRegistry;
import app.toutiao.ResponseCallback;
import app.toutiao.LogoutResponse;
import app.toutiao.SwitchAccountHelper;
import app.toutiao.VisitorManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Desc:账号管理页面
 */

public class AccountManagementActivity extends I18nBaseActivity {
    /**
     * Timber tag; used only for the unbind start log.
     */
    private static final String TAG = "AccountManagementActivity";
    /**
     * Assigned in onCreate after the account observer is registered. The without-UI flows call
     * startUnBind, startForceReBind and startBind on it, so it must be set before any of them
     * runs.
     */
    private AccountManagementViewModel viewModel;
    /**
     * Matched case-insensitively against the message of a successful switch-account response to
     * decide whether the switched account is saved or removed.
     */
    private static final String successMessage = "success";
    /**
     * A new instance is created and stored here on every call to bindFailProcess or
     * unbindCurrentProcess.
     */
    private static BdAccountApi bdAccountApi;//退出接口
    /**
     * Account targeted by the switch-account request in flight, set just before
     * SwitchAccountHelper.startSwitchAccount and read back in handleSwitchAccountResult. It is
     * static, so a later switch from any instance overwrites it before an earlier result arrives.
     */
    private static UserInfoData pendingSwitchAccount;
    /**
     * isPassportOnly returns false for an account with this userType, whatever its connections
     * are, once the connection list is non-empty.
     */
    private static final int userTypeExcluded = 99;
    /**
     * Account this screen works on. It starts as the first stored user, is replaced after a
     * successful bind, force rebind, unbind of another account or switch, and is set to null when
     * a switch fails. canBindMore counts its connections.
     */
    public UserInfoData mCurrentUserInfoData = null;

    private static UserInfoData cachedUserInfoData = null;

    /**
     * Initializes the account modules, then registers four observers: one on the stored user list
     * that picks the flow, and one each on the bind, unbind and force-rebind result LiveData that
     * report back and close the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        // Both the flag and the mask are FLAG_FULLSCREEN, so the flag is set and no other window
        // flags change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These three initializations come before the repository is read. The observer below may
        // call into the debug toast and authorize service they prepare.
        PlatformDebug.init(getApplicationContext());
        AuthorizeServiceProvider.provideAuthorizeService().init(getApplicationContext());
        AccountInitHelper.init(this);
        // The list is read from the repository as LiveData, so the routing below runs when the
        // first value arrives rather than here.
        LiveData<List<UserInfoData>> accountLiveData = AccountManager.getAccountRepository().getAllUsers();

        // Registered with the activity as lifecycle owner, so onChanged is delivered only once the
        // activity is started. By then viewModel below has been assigned.
        accountLiveData.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(@Nullable List<UserInfoData> userInfoDataList) {
                // With no stored account there is nothing to manage, so the activity closes
                // without posting any event.
                if (userInfoDataList == null || userInfoDataList.isEmpty()) {
                    //no account
                    finish();
                } else {
                    // Only the first entry of the list is used as the account to manage.
                    UserInfoData userInfoData = userInfoDataList.get(0);
                    mCurrentUserInfoData = userInfoData;
                    // The observer removes itself after the first non-empty list. Later list
                    // changes, such as accounts saved by the flows below, therefore do not route
                    // the activity again.
                    accountLiveData.removeObserver(this);
                    // Example: userType 2, isBound false, and connect_infos empty make
                    // isPassportOnly true, so this branch is taken. If any connection has a
                    // user_type other than 1, the normal routing below runs instead.
                    if (userInfoData.userType != 1 && !userInfoData.isBound && isPassportOnly(userInfoData)) {
                        // Without UI, the refusal goes through the bind LiveData with BIND_ERROR.
                        // Its observer then posts the failure event, carrying an empty TTUserInfo,
                        // and finishes.
                        if (isWithoutUi()) {
                            UserInfoResponse userInfoResponse = new UserInfoResponse();
                            userInfoResponse.code = ErrorCodes.BIND_ERROR;
                            userInfoResponse.message = getString(R.string.gsdk_account_account_cannot_bind);
                            AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this)
                                    .get(AccountManagementViewModel.class);
                            viewModel.getBindLiveData().setValue(userInfoResponse);
                        } else if (LoginConfig.config.multiBindStatus) {
                            showBindGraph(userInfoData);
                        } else {
                            // Initializes the debug helper again right before the toast, using the
                            // application context.
                            PlatformDebug.init(AccountManagementActivity.this.getApplicationContext());
                            PlatformDebug.showToast(AccountManagementActivity.this.getApplicationContext(), getString(R.string.gsdk_account_account_cannot_bind));
                            finish();
                        }
                    } else {
                        // Extras are checked in a fixed order: bind first, then forced rebind,
                        // then unbind. Each early return keeps a later flow from also starting.
                        if (isWithoutUi()) {
                            boolean isInBindProcess = getIntent().getBooleanExtra("is_in_bind_process", false);
                            if (isInBindProcess) {
                                // The platform id defaults to 1 when the extra is absent, so a
                                // bind request always has a platform.
                                int platformId = getIntent().getIntExtra("without_ui_type", 1);
                                authBindWithoutUI(userInfoData, platformId);
                                return;
                            }
                            boolean isInRebindProcess = getIntent().getBooleanExtra("is_in_rebind_process", false);
                            if (isInRebindProcess) {
                                // Both values default to -1. Only a rebind value of exactly 0
                                // takes the cancel path in forceRebindWithoutUI; any other value,
                                // including -1, sends the forced bind request.
                                int platformId = getIntent().getIntExtra("without_ui_force_rebind_type", -1);
                                int rebindType = getIntent().getIntExtra("without_ui_force_rebind", -1);
                                forceRebindWithoutUI(userInfoData, platformId, rebindType);
                                return;
                            }
                            // If no unbind type was passed, the default -1 makes unBindWithoutUI
                            // return at once. No request is sent and the activity stays open.
                            int platformId = getIntent().getIntExtra("without_ui_unbind_type", -1);
                            unBindWithoutUI(userInfoData, platformId);
                        } else {
                            showBindGraph(userInfoData);
                        }
                    }
                }
            }
        });
        // ViewModelProviders.of(this) returns the same instance for this activity on every call.
        // The local lookups elsewhere therefore write to the same LiveData these observers watch.
        viewModel =
                ViewModelProviders.of(this)
                        .get(AccountManagementViewModel.class);
        // Bind results arrive here from authBindWithoutUI and from the bind-refused case in the
        // account observer, as plain UserInfoResponse values.
        viewModel.getBindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(@Nullable UserInfoResponse userInfoResponse) {
                // The loading dialog is dismissed on every emission, including null, before the
                // result is inspected.
                dismissLoadingDialog();
                if (userInfoResponse != null) {
                    // Success needs both code 0 and a non-null data. A code 0 with no data falls
                    // to the failure branch.
                    if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        //登录成功
                        GameSdkConfig.setUserId(userInfoData.userId);
                        LoginStateHelper.refresh();
                        AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(userInfoData));
                        TTUserInfoResult result = new TTUserInfoResult();
                        result.data = AccountLoginManager2.getInstance().getTTUserInfo();
                        result.code = userInfoResponse.code;
                        result.message = userInfoResponse.message;
                        // The event type comes from getType: 7 when launched without UI, 3
                        // otherwise.
                        LoginStatusEvent event = new LoginStatusEvent(result, getType());
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        // Without UI, a failure still posts an event so the caller gets the code
                        // and message. When the server returned data, the conflicting user id is
                        // included, as it is for a BIND_CONFLICT result.
                        if (isWithoutUi()) {
                            TTUserInfoResult result = new TTUserInfoResult();
                            result.code = userInfoResponse.code;
                            result.message = userInfoResponse.message;
                            TTUserInfo info = new TTUserInfo();
                            if (userInfoResponse.data != null) {
                                info.setConflictUserId(userInfoResponse.data.conflictUserId);
                            }
                            result.data = info;
                            LoginStatusEvent event = new LoginStatusEvent(result, getType());
                            EventBus.getDefault().post(event);
                            finish();
                            return;
                        }
                        // With UI, a failure only shows the server message as a toast. The
                        // activity stays open on the bind graph.
                        PlatformDebug.showToast(SdkCoreData.getInstance().getAppContext(), userInfoResponse.message);
                    }
                }
            }
        });


        // Unbind results post events with type 10. A failure shown with UI produces neither an
        // event nor a toast, and the activity stays open.
        viewModel.getUnBindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(@Nullable UserInfoResponse userInfoResponse) {
                if (userInfoResponse != null) {
                    if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                        //解绑成功
                        UserInfoData userInfoData = userInfoResponse.data;
                        //登录成功
                        GameSdkConfig.setUserId(userInfoData.userId);
                        LoginStateHelper.refresh();
                        AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(userInfoData));
                        TTUserInfoResult result = new TTUserInfoResult();
                        result.data = AccountLoginManager2.getInstance().getTTUserInfo();
                        result.code = userInfoResponse.code;
                        result.message = userInfoResponse.message;
                        LoginStatusEvent event = new LoginStatusEvent(result, 10);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            //unbind进行回调
                            TTUserInfoResult result = new TTUserInfoResult();
                            result.code = userInfoResponse.code;
                            result.message = userInfoResponse.message;
                            LoginStatusEvent event = new LoginStatusEvent(result, 10);
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    }
                }
            }
        });

        // Forced-rebind results post events with type 11. The cancel path of forceRebindWithoutUI
        // sends code 0 with the original account as data, so it ends in this success branch and
        // also finishes.
        viewModel.getForceRebindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(@Nullable UserInfoResponse userInfoResponse) {
                if (userInfoResponse != null) {
                    if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
                        UserInfoData userInfoData = userInfoResponse.data;
                        //登录成功
                        GameSdkConfig.setUserId(userInfoData.userId);
                        LoginStateHelper.refresh();
                        AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(userInfoData));
                        TTUserInfoResult result = new TTUserInfoResult();
                        result.data = AccountLoginManager2.getInstance().getTTUserInfo();
                        result.code = userInfoResponse.code;
                        result.message = userInfoResponse.message;
                        LoginStatusEvent event = new LoginStatusEvent(result, 11);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            TTUserInfoResult result = new TTUserInfoResult();
                            result.code = userInfoResponse.code;
                            result.message = userInfoResponse.message;
                            LoginStatusEvent event = new LoginStatusEvent(result, 11);
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the account to the graph's start destination under AccountConstants.CURRENT_ACCOUNT.
     * If the nav host fragment is not in the layout, nothing is shown and the activity stays
     * blank.
     */
    private void showBindGraph(UserInfoData userInfoData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AccountConstants.CURRENT_ACCOUNT, userInfoData);
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.account_nav_host_fragment);
        if (navHostFragment != null) {
            NavController navController = ((NavHostFragment) navHostFragment).getNavController();
            NavInflater navInflater = navController.getNavInflater();
            NavGraph navGraph = navInflater.inflate(R.navigation.nav_bind_graph);
            // The start destination is fixed to account_management before setGraph, so the bundle
            // reaches that screen as its arguments.
            navGraph.setStartDestination(R.id.account_management);
            navController.setGraph(navGraph, bundle);
        }
    }

    /**
     * Defaults to false, so a launch without this extra uses the UI flows.
     */
    private boolean isWithoutUi() {
        return getIntent().getBooleanExtra("is_without_ui", false);
    }

    /**
     * Authorizes with the third-party platform and, if that succeeds, sends the bind request.
     * Every outcome, including the bind limit and an authorization failure, is written to the bind
     * LiveData for the onCreate observer to report. A null account does nothing.
     */
    public void authBindWithoutUI(final UserInfoData userInfoData, int platformId) {
        if (userInfoData == null) {
            return;
        }
        LoginEventLogger.startBind(platformId);
        // Checked before any request. When the limit is reached, BIND_LIMIT is reported and
        // neither authorization nor the bind request takes place.
        if (!canBindMore()) {
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.code = ErrorCodes.BIND_LIMIT;
            userInfoResponse.message =
                    SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_bind_limit);
            AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
            viewModel.getBindLiveData().setValue(userInfoResponse);
            // The monitor's boolean argument is true only when the account's userType is 1. The
            // same split is used in every monitor call below.
            if (userInfoData.userType == 1) {
                LoginMonitor.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message,
                        "bsdk_fail", userInfoData.userId,
                        PlatformUtils.getPlatformNameByUserType(platformId), true);
            } else {
                LoginMonitor.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message,
                        "bsdk_fail", userInfoData.userId,
                        PlatformUtils.getPlatformNameByUserType(platformId), false);
            }
            return;
        }

        // flag is 1 for an already-bound account and 0 otherwise. The token and ids come from the
        // stored account.
        final HashMap<String, Object> bindParams = new HashMap<>();
        bindParams.put("flag", userInfoData.isBound ? 1 : 0);
        bindParams.put("bind_type", platformId);
        bindParams.put("user_type", userInfoData.userType);
        bindParams.put("user_id", userInfoData.userId);
        bindParams.put("token", userInfoData.token);

        // The clock starts before authorization, so the reported bind duration includes the time
        // spent in the third-party authorization screen.
        final long bindStartTime = System.currentTimeMillis();
        // For platform id 5 on the "bsdkintl" channel, any existing Google session is signed out
        // before authorization starts. The null check on the config avoids calling getChannelOp on
        // a missing config.
        if (platformId == 5
                && null != SdkCoreData.getInstance().getConfig()
                && SdkCoreData.getInstance().getConfig().getChannelOp().equals("bsdkintl")) {
            GoogleService googleService = ServiceRegistry.getService(GoogleService.class);
            if (googleService != null) {
                googleService.googleSignOut();
            }
        }

        // Authorization results come back through this callback. onActivityResult forwards
        // activity results to the same service, so that flows using a separate activity can
        // deliver them.
        AuthorizeServiceProvider.provideAuthorizeService().authorize(AccountManagementActivity.this, PlatformUtils.getPlatformByUserType(platformId), new LoginPlatform.LoginAuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // Without the view model there is no way to send the bind request, so a successful
                // authorization is dropped.
                if (viewModel == null) {
                    return;
                }

                viewModel.startBind(bindParams);
                // Observes with the activity as owner. The callback runs on each status emitted by
                // the bind request; statuses other than SUCCESS and ERROR fall to default and do
                // nothing.
                viewModel.getBindData().observe(AccountManagementActivity.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> bindRes) {
                        if (bindRes != null) {
                            switch (bindRes.status) {
                                case SUCCESS:
                                    UserInfoResponse data = bindRes.data;
                                    if (data == null) {
                                        break;
                                    }
                                    if (data.isSuccess()) {
                                        //bind success
                                        long bindCompleteTime = System.currentTimeMillis();
                                        if (data.data != null) {
                                            // The bound account takes its ttUserId from the
                                            // authorization response. isScLogin is reset to 0
                                            // before the account is stored and saved.
                                            data.data.ttUserId = response.data.ttUserId;
                                            data.data.isScLogin = 0;
                                        }
                                        AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(data.data));
                                        // The bound account is persisted and becomes the current
                                        // account before the result is published, so the observer
                                        // reads the new user info.
                                        new LoginRepositoryImpl().saveLoginAccount(data.data);
                                        mCurrentUserInfoData = data.data;
                                        AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                                        viewModel.getBindLiveData().setValue(data);
                                        PreferenceUtils.putBoolean("is_guest_entrance", false, SdkCoreData.getInstance().getAppContext());
                                        if (userInfoData != null) {
                                            if (userInfoData.userType == 1) {
                                                LoginMonitor.authBindSuccessMonitor(userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(platformId),
                                                        true, bindCompleteTime - bindStartTime);
                                            } else {
                                                LoginMonitor.authBindSuccessMonitor(userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(platformId),
                                                        false, bindCompleteTime - bindStartTime);
                                            }
                                        }

                                        PreferenceUtils.putBoolean("is_guest_entrance", false, SdkCoreData.getInstance().getAppContext());
                                    } else {//bind failure
                                        // A BIND_CONFLICT response skips the logout and sign-out
                                        // cleanup. The conflict, with its conflictUserId, is still
                                        // published so the caller can decide what to do.
                                        if (data.code != ErrorCodes.BIND_CONFLICT) {
                                            bindFailProcess(userInfoData);
                                            signOutGoogleIfIntl();
                                        }

                                        AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                                        viewModel.getBindLiveData().setValue(data);
                                        if (userInfoData != null) {
                                            if (userInfoData.userType == 1) {
                                                LoginMonitor.authBindFailMonitor(data.code, data.message,
                                                        "bsdk_fail", userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(platformId), true);
                                            } else {
                                                LoginMonitor.authBindFailMonitor(data.code, data.message,
                                                        "bsdk_fail", userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(platformId), false);
                                            }
                                        }
                                    }
                                    break;
                                case ERROR:
                                    // This string is looked up but not used. The published
                                    // response comes from NetworkErrorUtil.failWithNetWorkError
                                    // instead.
                                    String errorMsg =
                                            SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                                    bindFailProcess(userInfoData);
                                    AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                                    viewModel.getBindLiveData().setValue(NetworkErrorUtil.failWithNetWorkError());
                                    if (userInfoData != null) {
                                        if (userInfoData.userType == 1) {
                                            LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR,
                                                    bindRes.message, "bsdk_fail", userInfoData.userId,
                                                    PlatformUtils.getPlatformNameByUserType(platformId), true);
                                        } else {
                                            LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR,
                                                    bindRes.message, "bsdk_fail", userInfoData.userId,
                                                    PlatformUtils.getPlatformNameByUserType(platformId), false);
                                        }
                                    }
                                    // After a network failure, the Google session is signed out on
                                    // the "bsdkintl" channel, whatever the platform id.
                                    signOutGoogleIfIntl();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }

            // An authorization failure publishes a generic failure response built from a localized
            // tip. The platform's own error code and messages are not passed on.
            @Override
            public void onFailed(int errorCode, String errorMsg, String platformErrorMsg) {
                String tips = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure);
                UserInfoResponse userInfoResponse =
                        NetworkErrorUtil.authTriFailure(tips);
                AccountManagementViewModel viewModel =
                        ViewModelProviders.of(AccountManagementActivity.this)
                                .get(AccountManagementViewModel.class);
                viewModel.getBindLiveData().setValue(userInfoResponse);
            }
        }, null);
    }

    /**
     * 无界面的解绑方法
     */
    public void unBindWithoutUI(final UserInfoData userInfoData, int type) {
        // Type -1 is the default when no unbind type was passed, so no request is sent.
        if (userInfoData == null || type == -1) {
            return;
        }
        Timber.tag(TAG).d("unBindWithoutUI -> start unbind, userInfoData:%s, type:%d", userInfoData, type);
        LoginEventLogger.unbindStart(type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("unbind_type", type);
        params.put("user_type", userInfoData.userType);
        params.put("token", userInfoData.token);
        final long unbindStartTime = System.currentTimeMillis();
        // The request starts before observing. The observer is attached with the activity as
        // owner, so it receives the value once the activity is active.
        viewModel.startUnBind(params);
        viewModel.getUnBindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> unbindRes) {
                if (unbindRes != null) {
                    switch (unbindRes.status) {
                        case SUCCESS:
                            UserInfoResponse data = unbindRes.data;
                            if (data == null) {
                                break;
                            }
                            if (data.isSuccess()) {
                                long unbindCompleteTime = System.currentTimeMillis();
                                //解绑成功判断当前解绑账号是否被登录
                                if (VisitorManager.isUnbindVisitor(data.data)) {
                                    VisitorManager.deleteOtherVisitor(data.data);
                                    VisitorManager.setLastLoginVisitorClientUUID(data.data);
                                }
                                // This must run before isUnBindCurrentAccount, which compares
                                // connection ids against ttUserId. It restores ttUserId from the
                                // current account when the server left it 0.
                                findBackCurrentPassportUid(data.data);
                                // If the unbound connection was the one in use, the account is
                                // logged out and switched. Otherwise the returned account is saved
                                // as it is and becomes current.
                                if (isUnBindCurrentAccount(type, data.data)) {
                                    unbindCurrentProcess(data.data);
                                } else {
                                    if (data.data != null) {
                                        data.data.isScLogin = 0;
                                    }
                                    new LoginRepositoryImpl().saveLoginAccount(data.data);
                                    mCurrentUserInfoData = data.data;
                                }
                                // Published after the account is saved or the switch is started.
                                // The switch result arrives later, through
                                // handleSwitchAccountResult.
                                AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                                viewModel.getUnBindLiveData().setValue(data);
                                if (userInfoData != null) {
                                    LoginMonitor.unBindSuccessMonitor(userInfoData.userId,
                                            PlatformUtils.getPlatformNameByUserType(type),
                                            unbindCompleteTime - unbindStartTime);
                                }
                            } else {
                                AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                                viewModel.getUnBindLiveData().setValue(data);
                                if (userInfoData != null && data != null) {
                                    LoginMonitor.unBindFailMonitor(data.code, data.message,
                                            "bsdk_fail", userInfoData.userId,
                                            PlatformUtils.getPlatformNameByUserType(type));
                                }
                            }
                            break;
                        // Unlike the bind flows, a network error here does not sign out Google or
                        // log out. It only publishes the error and records the failure.
                        case ERROR:
                            AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                            viewModel.getUnBindLiveData().setValue(NetworkErrorUtil.failWithNetWorkError());
                            if (userInfoData != null) {
                                LoginMonitor.unBindFailMonitor(ErrorCodes.NETWORK_ERROR, unbindRes.message,
                                        "bsdk_fail", userInfoData.userId,
                                        PlatformUtils.getPlatformNameByUserType(type));
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * With rebind 0 no request is made: the account is logged out or switched back and reported as
     * code 0. Any other rebind value sends a bind request with force set to 1. A null account does
     * nothing.
     */
    public void forceRebindWithoutUI(final UserInfoData userInfoData, int platformId, int rebind) {
        if (userInfoData == null) {
            return;
        }

        LoginEventLogger.startForciblyBind(platformId);
        if (rebind == 0) {
            bindFailProcess(userInfoData);
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            userInfoResponse.code = 0;
            userInfoResponse.message = getString(R.string.gsdk_account_force_rebind_cancel_no_ui);
            // The original account is sent as data with code 0, which the force-rebind observer
            // treats as success.
            userInfoResponse.data = userInfoData;
            AccountManagementViewModel viewModel =
                    ViewModelProviders.of(AccountManagementActivity.this)
                            .get(AccountManagementViewModel.class);
            viewModel.getForceRebindLiveData().setValue(userInfoResponse);
            return;
        }

        final HashMap<String, Object> bindParams = new HashMap<>();
        bindParams.put("flag", userInfoData.isBound ? 1 : 0);
        bindParams.put("bind_type", platformId);
        // force 1 is the only parameter that differs from the normal bind request in
        // authBindWithoutUI.
        bindParams.put("force", 1);
        bindParams.put("user_type", userInfoData.userType);
        bindParams.put("user_id", userInfoData.userId);
        bindParams.put("token", userInfoData.token);

        if (platformId == 5
                && null != SdkCoreData.getInstance().getConfig()
                && SdkCoreData.getInstance().getConfig().getChannelOp().equals("bsdkintl")) {
            GoogleService googleService = ServiceRegistry.getService(GoogleService.class);
            if (googleService != null) {
                googleService.googleSignOut();
            }
        }

        // The clock starts after the Google sign-out and there is no authorization step, so the
        // duration covers only the request.
        long forceBindStartTime = System.currentTimeMillis();
        viewModel.startForceReBind(bindParams);
        viewModel.getForceRebindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> forceResource) {
                if (forceResource != null) {
                    switch (forceResource.status) {
                        case SUCCESS:
                            UserInfoResponse data = forceResource.data;
                            if (data == null) {
                                break;
                            }
                            if (data.isSuccess()) {
                                long forceBindCompleteTime = System.currentTimeMillis();
                                if (data.data != null) {
                                    // ttUserId is taken from the connection whose user_type equals
                                    // platformId. It is 0 when no such connection is returned.
                                    data.data.ttUserId = findPuidForForceRebind(platformId, data.data);
                                    data.data.isScLogin = 0;
                                }
                                AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(data.data));
                                new LoginRepositoryImpl().saveLoginAccount(data.data);
                                mCurrentUserInfoData = data.data;

                                AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                                viewModel.getForceRebindLiveData().setValue(data);
                                PreferenceUtils.putBoolean("is_guest_entrance", false, SdkCoreData.getInstance().getAppContext());
                                if (userInfoData != null) {
                                    if (userInfoData.userType == 1) {
                                        LoginMonitor.authBindSuccessMonitor(userInfoData.userId,
                                                PlatformUtils.getPlatformNameByUserType(platformId),
                                                true, forceBindCompleteTime - forceBindStartTime);
                                    } else {
                                        LoginMonitor.authBindSuccessMonitor(userInfoData.userId,
                                                PlatformUtils.getPlatformNameByUserType(platformId),
                                                false, forceBindCompleteTime - forceBindStartTime);
                                    }
                                }

                                PreferenceUtils.putBoolean("is_guest_entrance", false, SdkCoreData.getInstance().getAppContext());
                            } else {
                                // A rejected forced bind signs out Google on the "bsdkintl"
                                // channel, logs out or switches back via bindFailProcess, then
                                // publishes the server's response.
                                signOutGoogleIfIntl();
                                bindFailProcess(userInfoData);
                                AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                                viewModel.getForceRebindLiveData().setValue(data);
                                if (userInfoData != null && data != null) {
                                    if (userInfoData.userType == 1) {
                                        LoginMonitor.authBindFailMonitor(data.code, data.message,
                                                "bsdk_fail", userInfoData.userId,
                                                PlatformUtils.getPlatformNameByUserType(platformId), true);
                                    } else {
                                        LoginMonitor.authBindFailMonitor(data.code, data.message,
                                                "bsdk_fail", userInfoData.userId,
                                                PlatformUtils.getPlatformNameByUserType(platformId), false);
                                    }
                                }
                            }
                            break;
                        // A network error takes the same cleanup as a rejected response, but
                        // publishes a generic network-error response.
                        case ERROR:
                            signOutGoogleIfIntl();
                            bindFailProcess(userInfoData);
                            AccountManagementViewModel viewModel = ViewModelProviders.of(AccountManagementActivity.this).get(AccountManagementViewModel.class);
                            viewModel.getForceRebindLiveData().setValue(NetworkErrorUtil.failWithNetWorkError());
                            if (userInfoData != null) {
                                if (userInfoData.userType == 1) {
                                    LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR, forceResource.message,
                                            "bsdk_fail", userInfoData.userId,
                                            PlatformUtils.getPlatformNameByUserType(platformId), true);
                                } else {
                                    LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR, forceResource.message,
                                            "bsdk_fail", userInfoData.userId,
                                            PlatformUtils.getPlatformNameByUserType(platformId), false);
                                }
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * Runs only on the "bsdkintl" channel and only when a GoogleService is registered. Otherwise
     * it does nothing.
     */
    private void signOutGoogleIfIntl() {
        if (null != SdkCoreData.getInstance().getConfig()
                && SdkCoreData.getInstance().getConfig().getChannelOp().equals("bsdkintl")) {
            GoogleService googleService = ServiceRegistry.getService(GoogleService.class);
            if (googleService != null) {
                googleService.googleSignOut();
            }
        }
    }

    /**
     * Third-party authorization results that return through this activity are forwarded so the
     * authorize callback in authBindWithoutUI can fire.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Event type for bind results: 7 without UI, 3 with UI. Unbind and forced rebind use fixed
     * types 10 and 11 instead.
     */
    private int getType() {
        if (isWithoutUi()) {
            return 7;
        } else {
            return 3;
        }

    }

    /**
     * Lets a registered Kakao service release its resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // extra resources
        KakaoService instance = ServiceRegistry.getService(KakaoService.class);
        if (instance != null) {
            instance.onDestroy();
        }
    }

    /*
     *用户绑定失败的处理
     * */
    public void bindFailProcess(final UserInfoData userInfoData) {
        // Logs out first. If the account has a non-zero ttUserId, it then switches to that id and
        // handleSwitchAccountResult saves or removes the account. Otherwise a failed logout
        // removes the stored account and a successful one saves it again. A null logout response
        // does nothing.
        bdAccountApi = BdAccountApiFactory.createBDAccountApi(this);
        bdAccountApi.logout("user_logout", null, new ResponseCallback<LogoutResponse>() {

            @Override
            public void onResponse(LogoutResponse response) {
                if (response != null) {
                    if (userInfoData != null && userInfoData.ttUserId != 0) {
                        pendingSwitchAccount = userInfoData;
                        SwitchAccountHelper.startSwitchAccount(userInfoData.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                handleSwitchAccountResult(resource);
                            }
                        });
                    } else {
                        if (!response.success) {
                            removeAutoLoginAccount(userInfoData);
                        } else {
                            new LoginRepositoryImpl().saveLoginAccount(userInfoData);
                        }
                    }
                }
            }
        });
    }

    /**
     * The delete and the preference write run on AsyncTask's thread pool, off the calling thread.
     * They are skipped when the repository or the account is null.
     */
    private void removeAutoLoginAccount(final UserInfoData userInfoData) {
        final AccountRepository accountRepository = AccountManager.getAccountRepository();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (null == accountRepository || userInfoData == null) {
                    return;
                }
                accountRepository.deleteUser(userInfoData);
                // Clearing the auto-login flag after the delete prevents a later automatic login
                // into the removed account.
                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
            }
        });
    }

    /**
     * Returns false only when some connection matches the account's ttUserId and has a user_type
     * different from type. Example: type 5, ttUserId 42, connection {userId 42, user_type 1} gives
     * false. An account with no non-1 connection gives true.
     */
    public boolean isUnBindCurrentAccount(int type, UserInfoData userInfoData) {
        if (!hasThirdPartyConnect(userInfoData)) {
            return true;
        }
        if (userInfoData != null) {
            TTUserInfo ttUserInfo = AccountLoginManager2.getInstance().adapt(userInfoData);
            if (ttUserInfo == null || ttUserInfo.getConnect_infos().isEmpty()) {
                return true;
            }
            for (int i = 0; i < ttUserInfo.getConnect_infos().size(); i++) {
                if (ttUserInfo.getConnect_infos().get(i).userId == userInfoData.ttUserId
                    && ttUserInfo.getConnect_infos().get(i).user_type != type) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Logs out, then keeps or drops the account if isPassportOnly holds for it. Otherwise it
     * switches to the last non-zero puid, as getLastPuid computes, and lets
     * handleSwitchAccountResult finish. Nothing happens if the logout response is null or the
     * account cannot be adapted.
     */
    public void unbindCurrentProcess(final UserInfoData userInfoData) {

        bdAccountApi = BdAccountApiFactory.createBDAccountApi(this);
        bdAccountApi.logout("user_logout", null, new ResponseCallback<LogoutResponse>() {

            @Override
            public void onResponse(LogoutResponse response) {
                if (response == null) {
                    return;
                }
                if (AccountLoginManager2.getInstance().adapt(userInfoData) != null) {
                    if (isPassportOnly(userInfoData)) {
                        if (!response.success) {
                            removeAutoLoginAccount(userInfoData);
                        } else {
                            new LoginRepositoryImpl().saveLoginAccount(userInfoData);
                        }
                    } else {
                        // ttUserId is overwritten with the last connection's non-zero puid before
                        // the switch. The saved account therefore carries the id that was switched
                        // to.
                        userInfoData.ttUserId = getLastPuid(userInfoData);
                        pendingSwitchAccount = userInfoData;
                        SwitchAccountHelper.startSwitchAccount(userInfoData.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                handleSwitchAccountResult(resource);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * True for a null account or empty connections, and true when every connection has user_type
     * 1. False for userTypeExcluded or any other connection type. Example: types [1, 1] give true;
     * types [1, 3] give false.
     */
    private boolean isPassportOnly(final UserInfoData userInfoData) {
        if (userInfoData == null || userInfoData.connect_infos == null || userInfoData.connect_infos.isEmpty()) {
            return true;
        }
        if (userInfoData.userType == userTypeExcluded) {
            return false;
        }
        for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
            if (userInfoData.connect_infos.get(i).user_type != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any connection has a user_type other than 1. False for null, missing or
     * empty connections.
     */
    private boolean hasThirdPartyConnect(final UserInfoData userInfoData) {
        if (userInfoData == null || userInfoData.connect_infos == null || userInfoData.connect_infos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
            if (userInfoData.connect_infos.get(i).user_type != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only when the unbound account has a non-1 connection, matches the current account's userId,
     * and came back with ttUserId 0. In that case it copies the current account's ttUserId into
     * it.
     */
    public void findBackCurrentPassportUid(final UserInfoData userInfoData) {
        if (!hasThirdPartyConnect(userInfoData)) {
            return;
        }
        if (mCurrentUserInfoData == null) {
            return;
        }
        if (userInfoData.userId == mCurrentUserInfoData.userId && userInfoData.ttUserId == 0) {
            userInfoData.ttUserId = mCurrentUserInfoData.ttUserId;
        }
    }

    /**
     * Scans connections from the end and returns the first non-zero puid. Example: puids [7, 9, 0]
     * give 9. It returns 0 when none is found or no non-1 connection exists.
     */
    private long getLastPuid(final UserInfoData userInfoData) {
        if (userInfoData == null || !hasThirdPartyConnect(userInfoData)) {
            return 0;
        }
        for (int i = userInfoData.connect_infos.size() - 1; i >= 0; i--) {
            if (userInfoData.connect_infos.get(i).puid != 0) {
                return userInfoData.connect_infos.get(i).puid;
            }
        }
        return 0;
    }

    /**
     * Returns the puid of the first connection whose user_type equals type. Example: type 5 with
     * connections {1, puid 3} and {5, puid 8} gives 8. Otherwise it returns 0.
     */
    public long findPuidForForceRebind(int type, UserInfoData userInfoData) {
        if (userInfoData == null || userInfoData.connect_infos == null || userInfoData.connect_infos.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
            ConnectInfoData connectInfoData = userInfoData.connect_infos.get(i);
            if (connectInfoData.user_type == type) {
                return connectInfoData.puid;
            }
        }
        return 0;
    }

    /**
     * Only a SUCCESS resource changes anything. With message "success" in any case,
     * pendingSwitchAccount is saved and becomes current. A null response or any other message
     * removes it from stored accounts and clears the current account.
     */
    private void handleSwitchAccountResult(Resource<TTSwitchAccountResponse> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                TTSwitchAccountResponse response = resource.data;
                if (response != null) {
                    if (response.message.equalsIgnoreCase(successMessage)) {
                        new LoginRepositoryImpl().saveLoginAccount(pendingSwitchAccount);
                        mCurrentUserInfoData = pendingSwitchAccount;
                    } else {
                        removeAutoLoginAccount(pendingSwitchAccount);
                        mCurrentUserInfoData = null;
                    }
                } else {
                    removeAutoLoginAccount(pendingSwitchAccount);
                    mCurrentUserInfoData = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The limit is the configured maximum, or the number of entries in LoginConfig.config.sort
     * when the maximum is 0. Connections with user_type 1 are not counted. Example: limit 4 with
     * types [1, 5, 7] counts 2, and 4 > 2 allows another bind.
     */
    public boolean canBindMore() {
        int limit = AccountManager2.getInstance().getMaxBindCount() != 0 ? AccountManager2.getInstance().getMaxBindCount() : LoginConfig.config.sort.size();
        int bindCount = 0;
        if (mCurrentUserInfoData != null && mCurrentUserInfoData.connect_infos != null) {
            for (ConnectInfoData data : mCurrentUserInfoData.connect_infos) {
                if (data.user_type != 1) {
                    bindCount++;
                }
            }
        }
        return limit > bindCount;
    }
}
