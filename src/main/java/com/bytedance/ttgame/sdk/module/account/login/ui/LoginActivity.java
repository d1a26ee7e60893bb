/*
 * Runs the SDK login screen and its headless variants inside one activity. onCreate picks a single
 * route from intent extras and the stored is_auto_login flag: account connect, account switch,
 * headless visitor or third-party login, silent auto login with the first stored account, or
 * routing to the account list or main screen. Every route ends by writing a UserInfoResponse into
 * the LoginViewModel's login LiveData, whose observer either records the user, posts a
 * LoginStatusEvent on EventBus and finishes, or clears the user and reports the failure. The
 * fields accountList and the two start timestamps are shared between the account observer and the
 * result handlers, and loginViewModel must exist before any route starts.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.BindGuestFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMoreFragment;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.SwitchAccountFragment;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginWithoutUIViewModel;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.SecondaryLoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;

import app.main.PreferenceUtils;
import app.main.AccountManager;
import app.main.StringUtils;
import app.main.LoginStateHelper;
import app.main.ToastHelper;
import app.toutiao.KakaoService;
import app.toutiao.ServiceRegistry;
import app.toutiao.LoginConfig;
import app.toutiao.AuthorizeServiceProvider;
import app.toutiao.AccountLoginManager2;
import app.toutiao.LoginWithoutUiManager;
import app.toutiao.PlatformType;
import app.toutiao.ThreeAccountConnector;
import app.toutiao.LoginPlatform;
import app.toutiao.VisitorManager;
import app.toutiao.LoginRepositoryImpl;
import app.toutiao.SecondLoginRepositoryImpl;
import app.toutiao.LoginViewModelFactory;
import app.toutiao.SecondaryLoginViewModelFactory;
import app.toutiao.NetworkErrorUtil;
import app.toutiao.SpManager;
import app.toutiao.LoginEventLogger;
import app.toutiao.ErrorCodeManager;
import app.toutiao.ErrorCodes;
import app.toutiao.PlatformUtils;
import app.toutiao.LoginMonitor;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The activity's behaviour depends on intent extras read again on each check, so the same extras
 * must stay on the intent for the whole flow.
 */
public class LoginActivity extends I18nBaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Repository handed to the LoginViewModel factory; the visitor result handler also uses it
     * directly to persist the account it just logged in.
     */
    private LoginRepositoryImpl loginAccountStore;
    private LoginViewModel loginViewModel;
    private ViewModelProvider.Factory loginViewModelFactory;
    /**
     * Created only in startSecondaryLogin; the "is_auto_login" route of checkAccountsAndRoute
     * dereferences it, so that route must only be entered through startSecondaryLogin.
     */
    private SecondaryLoginViewModel secondaryLoginViewModel;
    private ViewModelProvider.Factory secondaryLoginFactory;
    /**
     * Fetched through ViewModelProviders so it outlives activity recreation; its dealt flag keeps
     * a headless login from being started a second time after a rotation.
     */
    private LoginWithoutUIViewModel withoutUiViewModel;

    /**
     * Inflated once in onCreate and not attached until a route picks its start destination;
     * headless and connect routes never attach it, so no login screen appears for them.
     */
    NavGraph notLoginGraph;
    NavController navController;
    // when the running auto login and visitor login requests started (their LOADING state)
    private long autoLoginStartTime;
    private long visitorLoginStartTime;
    /**
     * Passed as bind_way when navigating to the bind-guest screen; the local variables named
     * authType in onCreate are separate and shadow it.
     */
    public static int authType;
    /**
     * Replaced by the stored-accounts observer in checkAccountsAndRoute; the auto-login result
     * handler reads its first element and its size, so it must be filled before that handler runs.
     */
    List<UserInfoData> accountList = new ArrayList<>();
    public static boolean ISCNAuthLoginCancel = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to be called before setContentView so that the dialog-style theme applies
        // to the inflated layout.
        applyDialogTheme();
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Preferences and the authorize service are initialised before any route, because the
        // third-party route and onActivityResult both use the same authorize service.
        SpManager.initSpManager(getApplicationContext());
        AuthorizeServiceProvider.provideAuthorizeService().init(getApplicationContext());

        PlatformDebug.init(getApplicationContext());
        loginAccountStore = new LoginRepositoryImpl();
        loginViewModelFactory = new LoginViewModelFactory(loginAccountStore);
        // Built with the repository factory before routing; later lookups through
        // ViewModelProviders.of(this) without a factory return this same stored instance.
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel.class);

        // If the nav host is missing no route runs, but the login LiveData observer below is still
        // registered.
        NavHostFragment navHostFragment = (NavHostFragment)
                getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            notLoginGraph = navController.getNavInflater().inflate(R.navigation.nav_not_login_graph);

            // Route precedence is connect, then switch, then headless, then the stored auto-login
            // flag, then plain account-list routing.
            if (isConnectAccount()){
                if (this.getIntent() != null){
                    // connect_auth_type defaults to -1 when absent and is passed to the connector
                    // unchanged.
                    int authType = getIntent().getIntExtra("connect_auth_type",-1);
                    ThreeAccountConnector threeAccountConnector = new ThreeAccountConnector();
                    threeAccountConnector.connectThreeAccount(this,authType);

                }
            }else if (isSwitchAccount()) {
                switchAccountFromLogin();
            } else if (isWithoutUi()) {
                // isWithoutUi already guarantees this is not -1; the value 1 selects visitor login
                // and any other value is mapped to a third-party platform.
                int withoutUiLoginType = getIntent().getIntExtra("without_ui_type", -1);
                withoutUiViewModel = ViewModelProviders.of(this).get(LoginWithoutUIViewModel.class);
                // Starts the headless login only once per view-model lifetime; setDealed(true) is
                // called right after each start.
                if (!withoutUiViewModel.isDealed()) {
                    if (withoutUiLoginType == 1) {
                        boolean isCreateVisitor = isCreateVisitor();
                        // The login way is stored here so that the success branch of
                        // visitorLoginResult, which logs GameSdkConfig.getLoginWay(), reports the
                        // visitor platform.
                        GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(1));
                        GameSdkConfig.setIsCreateVisitor(isCreateVisitor);
                        // The observer is attached before the request starts so visitorLoginResult
                        // sees the request from its LOADING state and can stamp the start time.
                        loginViewModel.visitorLoginInfo().observe(this, loginUserInfo -> {
                            visitorLoginResult(loginUserInfo);
                        });
                        loginViewModel.startVisitorLogin(isCreateVisitor);
                        withoutUiViewModel.setDealed(true);
                        Timber.tag(TAG).d("onCreate -> start visitor login, isCreateVisitor:%b", isCreateVisitor);
                    } else {
                        if (isConnectAccount()){
                            if (this.getIntent() != null){
                                int authType = getIntent().getIntExtra("connect_auth_type",-1);
                                ThreeAccountConnector threeAccountConnector = new ThreeAccountConnector();
                                threeAccountConnector.connectThreeAccount(this,authType);
                                withoutUiViewModel.setDealed(true);
                            }
                        }else {
                            // Unknown user types may map to null, in which case
                            // authorizeWithPlatform returns without doing anything; otherwise the
                            // result arrives later through the AuthCallback.
                            PlatformType platform = PlatformUtils.
                                    getPlatformByUserType(withoutUiLoginType);
                            LoginEventLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(withoutUiLoginType),
                                    0, "", false, "", "home");
                            authorizeWithPlatform(platform);
                            withoutUiViewModel.setDealed(true);
                        }

                    }
                }
                // without_ui 不展示登陆界面
            } else if (isLogin()) {
                // The stored flag is set true by successful logins, so a returning user gets a
                // silent login with the first stored account.
                startSecondaryLogin();
            } else {
                // Without a stored session, shows the account-history screen when stored accounts
                // exist and the main login screen otherwise.
                checkAccountsAndRoute("is_login");
            }

        }

        // Single sink for every route's result. A null value is ignored; a non-zero code or
        // missing data is a failure; anything else is a success that is published and ends the
        // activity. For example code 0 with data present posts the event, but code 0 with null
        // data takes the failure branch.
        loginViewModel.getLoginLiveData().observe(this, userInfoResponse -> {
            dismissLoadingDialog();
            if (null == userInfoResponse) {
                return;
            }
            if (userInfoResponse.code != 0 ||
                    null == userInfoResponse.data) {
                // A bind-visitor code keeps the activity open and moves to the bind-guest screen
                // instead of resetting the user; without data there is nothing to bind and the
                // result is dropped.
                if (NetworkErrorUtil.isNeedBindVisitor(userInfoResponse.code)) {
                    UserInfoData userInfo = userInfoResponse.data;
                    if (userInfo != null) {
                        navigateToBindGuest(userInfo.ttUserId, authType);
                    }
                    return;
                }
                //重置user信息
                GameSdkConfig.resetUserInfo();
                // Refreshed after the reset so the login-state helper sees that no user is logged
                // in.
                LoginStateHelper.refresh();
                AccountLoginManager2.getInstance().setTTUserInfo(null);
                // Headless callers get the failure as an EventBus event and the activity finishes;
                // with a UI only a toast is shown and the current screen stays.
                if (isWithoutUi()) {
                    handleLoginStatus(userInfoResponse);
                } else {
                    PlatformDebug.showToast(SdkCoreData.getInstance().getAppContext(), userInfoResponse.message);
                }
                return;
            }
            UserInfoData userInfoData = userInfoResponse.data;
            // The plain user id is stored first, then the adapted user info, so that the result
            // built below reads the newly set user.
            GameSdkConfig.setUserId(userInfoData.userId);
            LoginStateHelper.refresh();
            AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(userInfoData));
            TTUserInfoResult result = new TTUserInfoResult();
            result.data = AccountLoginManager2.getInstance().getTTUserInfo();
            result.code = userInfoResponse.code;
            result.message = userInfoResponse.message;
            // getType reports 6 for headless, 2 for switch and 1 otherwise.
            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result, getType());
            EventBus.getDefault().post(loginStatusEvent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the authorize service so third-party flows started by
        // authorize() can finish and call back the AuthCallback.
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode, resultCode, data);
    }

    private void applyDialogTheme() {
        // Headless and connect flows show no login screen, so the activity uses a dialog theme
        // with background dimming disabled.
        if (isWithoutUi() || isConnectAccount()) {
            setTheme(R.style.Theme_BackgroundDimDisabledActivityDialogStyle);
        }
    }

    private boolean isConnectAccount(){
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("is_connect_account", false);
        }
        return false;
    }

    private boolean isLogin() {
        // Read from preferences rather than the intent; switching accounts and failed logins write
        // false, successful logins write true.
        return PreferenceUtils.getBoolean("is_auto_login", getApplicationContext(), false);
    }

    private boolean isCreateVisitor() {
        return getIntent().getBooleanExtra("is_create_visitor", false);
    }

    private boolean isSwitchAccount() {
        return getIntent().getBooleanExtra("is_switch", false);
    }

    private boolean isWithoutUi() {
        // Both extras are required: is_without_ui true but no without_ui_type gives false, so the
        // activity falls back to the UI routes.
        return getIntent().getBooleanExtra("is_without_ui", false) &&
                -1 != getIntent().getIntExtra("without_ui_type", -1);
    }

    /**
     * Reached only from the login observer on failure in headless mode. A GUEST_ERROR with data
     * first tries to switch to that account; if the switch fails, it falls back to third-party
     * authorization for the data's user type, whose result re-enters the login LiveData. Any other
     * failure is logged, wrapped with its detail error codes into a TTUserInfoResult and posted
     * before finishing.
     */
    private void handleLoginStatus(UserInfoResponse status) {
        if (status == null) {
            Timber.tag(TAG).d("withoutUIHandler -> status is null");
            return;
        }
        if (status.code == ErrorCodes.GUEST_ERROR
                && status.data != null) {
            // The switch callback may arrive later, so the activity stays open until either
            // callback runs.
            new LoginWithoutUiManager().switchAccount(status.data, new ICallback<TTUserInfoResult>() {
                @Override
                public void onSuccess(@Nullable TTUserInfoResult data) {
                    LoginStatusEvent loginStatusEvent = new LoginStatusEvent(data, getType());
                    EventBus.getDefault().post(loginStatusEvent);
                    finish();
                }

                @Override
                public void onFailed(@Nullable TTUserInfoResult error) {
                    if (null != status.data) {
                        PlatformType platformByUserType = PlatformUtils.getPlatformByUserType(status.data.userType);
                        authorizeWithPlatform(platformByUserType);
                    }
                }
            });

        } else {
            sendWithoutUiLoginFail(status);
            TTUserInfoResult result = new TTUserInfoResult();
            // The observer set the stored user info to null just before calling here, so the
            // posted data reflects that state.
            result.data = AccountLoginManager2.getInstance().getTTUserInfo();
            result.code = status.code;
            result.message = status.message;
            TTDetailErrorInfo info = new TTDetailErrorInfo(status.errorCode, status.errorMsg,
                    status.detailErrorCode, status.detailErrorMsg);
            result.detailErrorInfo = info;
            LoginStatusEvent loginStatusEvent = new LoginStatusEvent(result, getType());
            EventBus.getDefault().post(loginStatusEvent);
            finish();
        }
    }

    private void sendWithoutUiLoginFail(UserInfoResponse status) {
        // Only visitor logins (type 1) log a login-plus-failure pair here; other types return
        // without logging because their attempt was already logged when authorization started.
        int loginType = getIntent().getIntExtra("without_ui_type", -1);
        if (loginType == -1) {
            return;
        }
        if (loginType == 1) {
            LoginEventLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(loginType),
                    0, "", false, "", "home");
            LoginEventLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(loginType),
                    "", status.code, status.message, "", "", "home");
        }
    }

    private void startSecondaryLogin() {
        // Must run before checkAccountsAndRoute("is_auto_login"), which observes and starts this
        // view model; the loading dialog shown here is dismissed by navigation or by the
        // auto-login result handler.
        secondaryLoginFactory = new SecondaryLoginViewModelFactory(new SecondLoginRepositoryImpl());
        secondaryLoginViewModel = ViewModelProviders.of(this, secondaryLoginFactory)
                .get(SecondaryLoginViewModel.class);

        showLoading();
        checkAccountsAndRoute("is_auto_login");
    }

    private void switchAccountFromLogin() {
        // Clearing the flag stops a later launch of this activity from logging in silently with
        // the account the user chose to leave.
        PreferenceUtils.putBoolean("is_auto_login", false, getApplicationContext());
        checkAccountsAndRoute("is_switch");
    }

    /**
     * Both callback outcomes are written into the login LiveData, so the observer in onCreate
     * decides whether to publish, bind or report. A null platform returns at once and nothing is
     * delivered.
     */
    private void authorizeWithPlatform(PlatformType platform) {
        if (null == platform) {
            return;
        }
        LoginPlatform.AuthCallback authorizeCallback = new LoginPlatform.AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                ViewModelProvider viewModelProvider = ViewModelProviders.of(LoginActivity.this);
                LoginViewModel loginViewModel = viewModelProvider.get(LoginViewModel.class);
                loginViewModel.getLoginLiveData().setValue(response);
                // A third-party success enables silent login next time and marks that the last
                // entry was not through the guest path.
                PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                PreferenceUtils.putBoolean("is_guest_entrance", false, SdkCoreData.getInstance().getAppContext());
            }

            @Override
            public void onFailed(int code, String message, String detailErrorInfo) {
                UserInfoResponse response = new UserInfoResponse();
                response.code = code;
                response.message = message;
                ErrorCodeManager.OriginErrorCodes originErrorCodes =
                        ErrorCodeManager.splitOriginErrorCodes(detailErrorInfo);
                if (originErrorCodes.getError() != Integer.MIN_VALUE) {
                    response.code = ErrorCodeManager.getAuthLoginErrorGCode(originErrorCodes.getError());
                    response.errorCode = originErrorCodes.getError();
                    response.errorMsg = originErrorCodes.getErrorMsg();
                    response.detailErrorCode = originErrorCodes.getDetailErrorCode();
                    response.detailErrorMsg = originErrorCodes.getDetailErrorMsg();
                }

                ViewModelProvider viewModelProvider = ViewModelProviders.of(LoginActivity.this);
                LoginViewModel loginViewModel = viewModelProvider.get(LoginViewModel.class);
                loginViewModel.getLoginLiveData().setValue(response);
                // A failed authorization disables silent login for the next launch.
                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
            }
        };
        AuthorizeServiceProvider.provideAuthorizeService().authorize(LoginActivity.this, platform,
                authorizeCallback, null);
    }

    /**
     * setGraph replaces the current navigation state, so the chosen start destination becomes the
     * root screen, and the loading dialog is closed with it.
     */
    private void navigateToDestination(int destinationId) {
        notLoginGraph.setStartDestination(destinationId);
        navController.setGraph(notLoginGraph);
        dismissLoadingDialog();
    }

    /**
     * Reads the stored accounts once: the observer removes itself after the first value so later
     * list changes do not navigate again. It logs account status "1" when a user with a non-zero
     * id is present and "2" otherwise, with the list size ("0" for null). A null or empty list
     * goes to the main screen whatever the route; with three stored accounts and route
     * "is_auto_login", the first account is used.
     */
    private void checkAccountsAndRoute(String route) {
        LiveData<List<UserInfoData>> userInfoDataLiveData = AccountManager.getInstance().getLoginAccountsLiveData();
        userInfoDataLiveData.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(@Nullable List<UserInfoData> accountList) {
                if (AccountLoginManager2.getInstance().getTTUserInfo() != null &&
                        AccountLoginManager2.getInstance().getTTUserInfo().getUserId() != 0) {
                    LoginEventLogger.sendAccountStatus("1", null == accountList ? "0" : String.valueOf(accountList.size()));
                } else {
                    LoginEventLogger.sendAccountStatus("2", null == accountList ? "0" : String.valueOf(accountList.size()));
                }
                LoginActivity.this.accountList = accountList;
                // Removed inside onChanged so that navigation and the auto-login request happen
                // only once per call.
                userInfoDataLiveData.removeObserver(this);
                if (LoginActivity.this.accountList != null && LoginActivity.this.accountList.size() > 0) {
                    switch (route) {
                        case "is_switch":
                            navigateToDestination(R.id.switch_account);
                            break;
                        case "is_login":
                            if (accountList == null || accountList.isEmpty()) {
                                notLoginGraph.setStartDestination(R.id.main);
                                navController.setGraph(notLoginGraph);
                            } else {
                                notLoginGraph.setStartDestination(R.id.switch_account);
                                navController.setGraph(notLoginGraph);
                            }
                            break;
                        case "is_auto_login":
                            // The first account in the list returned by AccountManager is the one
                            // tried for silent login.
                            UserInfoData userInfo = LoginActivity.this.accountList.get(0);
                            if (userInfo != null) {
                                GameSdkConfig.setLoginType("auto");
                                GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(userInfo.userType));
                                LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 1, "",
                                        false, "", "auto");

                                // Observed before starting so handleAutoLoginResult sees the
                                // LOADING state and records the start time.
                                secondaryLoginViewModel.secondLoginResult()
                                        .observe(LoginActivity.this, userInfoResponse -> handleAutoLoginResult(userInfo, userInfoResponse));

                                secondaryLoginViewModel.startSecondLogin(userInfo);
                            }
                            break;
                    }
                } else {
                    navigateToDestination(R.id.main);
                }
            }
        });
    }

    /**
     * A LOADING update stamps the start time; every other update is first written into the login
     * LiveData, whose observer runs during setValue while the activity is active and handles
     * publishing or failure reporting. The switch then handles only bookkeeping: saving the
     * account and logging on success, or delayed navigation back to a screen on failure. For
     * example LOADING at 1000 ms and SUCCESS at 1350 ms reports a 350 ms duration to the monitor.
     */
    private void handleAutoLoginResult(UserInfoData userInfo, Resource<UserInfoResponse> response) {
        if (response != null && response.status == Resource.Status.LOADING) {
            autoLoginStartTime = System.currentTimeMillis();
        }
        long loginStartTime = autoLoginStartTime;
        long loginSuccessTime = 0;
        if (response == null) {
            return;
        }
        if (Resource.Status.LOADING != response.status) {
            ViewModelProvider viewModelProvider = ViewModelProviders.of(LoginActivity.this);
            LoginViewModel loginViewModel = viewModelProvider.get(LoginViewModel.class);
            loginViewModel.getLoginLiveData().setValue(response.data);
        }
        switch (response.status) {
            case SUCCESS:
                UserInfoResponse userInfoResponse = response.data;
                if (null != userInfoResponse) {
                    //自动登录成功
                    if (userInfoResponse.isSuccess()) {
                        dismissLoadingDialog();
                        loginSuccessTime = System.currentTimeMillis();
                        // The server response does not carry these stored fields, so they are
                        // copied from the first stored account before the account is saved again.
                        if (null != accountList.get(0)) {
                            userInfoResponse.data.ttUserId = accountList.get(0).ttUserId;
                            userInfoResponse.data.isScLogin = accountList.get(0).isScLogin;
                        }

                        LoginRepositoryImpl loginAccountStore = new LoginRepositoryImpl();
                        loginAccountStore.saveLoginAccount(userInfoResponse.data);
                        // Keeps silent login enabled for the next launch after a successful auto
                        // login.
                        PreferenceUtils.putBoolean("is_auto_login",
                                true, getApplicationContext());

                        if (userInfoResponse != null && userInfoResponse.data != null) {
                            LoginConfig.config.multiBindStatus = userInfoResponse.data.multiBindStatus;
                            LoginEventLogger.sendLoginRes(null, null,
                                    PlatformUtils.getPlatformNameByUserType(userInfoResponse.data.userType), "auto");
                            LoginMonitor.autoLoginSuccessMonitor(userInfoResponse.data.userId,
                                    PlatformUtils.getPlatformNameByUserType(userInfoResponse.data.userType),
                                    loginSuccessTime - loginStartTime);
                        }

                    } else {
                        // A rejected auto login disables silent login so the next launch shows a
                        // screen instead of retrying.
                        PreferenceUtils.putBoolean("is_auto_login", false,
                                getApplicationContext());
                        ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);
                        // Navigation waits for the delay returned by the secure service; after it,
                        // the history screen is shown if any accounts were loaded and the main
                        // screen otherwise.
                        long time = iSecureService.emulatorJudgmentWaitTime();
                        new Handler().postDelayed(() -> {
                            dismissLoadingDialog();
                            if (accountList.size() > 0) {
                                navigateToDestination(R.id.switch_account);
                            } else {
                                navigateToDestination(R.id.main);
                            }
                        }, time);

                        if (userInfo != null) {
                            LoginEventLogger.sendLoginRes(String.valueOf(userInfoResponse.code),
                                    userInfoResponse.message, PlatformUtils.getPlatformNameByUserType(userInfo.userType), "auto");
                            LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(), "", userInfoResponse.code,
                                    userInfoResponse.message, null, response.logId, "auto");
                            LoginMonitor.autoLoginFailMonitor(userInfoResponse.code, userInfoResponse.message,
                                    userInfo.userId, PlatformUtils.getPlatformNameByUserType(userInfo.userType),
                                    "bsdk_fail");
                        } else {
                            LoginEventLogger.sendLoginRes(String.valueOf(userInfoResponse.code),
                                    userInfoResponse.message, "", "auto");
                            LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(), "", userInfoResponse.code,
                                    userInfoResponse.message, null, response.logId, "auto");
                            LoginMonitor.autoLoginFailMonitor(userInfoResponse.code, userInfoResponse.message,
                                    -1, "", "bsdk_fail");
                        }


                    }
                } else {
                    dismissLoadingDialog();
                }
                break;
            case ERROR:
                // A transport error also waits for the secure-service delay, then goes to the
                // history screen; this route only runs when at least one stored account exists.
                ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);
                long time = iSecureService.emulatorJudgmentWaitTime();
                new Handler().postDelayed(() -> {
                    dismissLoadingDialog();
                    navigateToDestination(R.id.switch_account);
                }, time);

                // An invalid certificate date in the error message gets its own toast on top of
                // the navigation.
                if (null != response && StringUtils.isCertDateInvalid(response.message)) {
                    ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                }
                // Failures are logged with NETWORK_ERROR as the code; the detail JSON uses the
                // server code and message when response data exists, and NETWORK_ERROR with the
                // resource message otherwise.
                if (null != userInfo) {
                    if (null != response.data) {
                        LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR),
                                response.data.message,
                                PlatformUtils.getPlatformNameByUserType(userInfo.userType), "auto");
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(), "",
                                ErrorCodes.NETWORK_ERROR, response.data.message,
                                LoginEventLogger.buildDetailJson(response.data.code,
                                        response.data.message), response.logId, "auto");
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR,
                                response.data.message, userInfo.userId,
                                PlatformUtils.getPlatformNameByUserType(userInfo.userType),
                                "bsdk_fail");
                    } else {
                        LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR),
                                response.message, PlatformUtils.getPlatformNameByUserType(userInfo.userType), "auto");
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(), "",
                                ErrorCodes.NETWORK_ERROR, response.message,
                                LoginEventLogger.buildDetailJson(ErrorCodes.NETWORK_ERROR,
                                        response.message), response.logId, "auto");
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.message,
                                userInfo.userId,
                                PlatformUtils.getPlatformNameByUserType(userInfo.userType),
                                "bsdk_fail");
                    }
                } else {
                    if (null != response.data) {
                        LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR),
                                response.data.message, "", "auto");
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(), "",
                                ErrorCodes.NETWORK_ERROR, response.data.message,
                                LoginEventLogger.buildDetailJson(response.data.code,
                                        response.data.message), response.logId, "auto");
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.data.message,
                                -1,
                                PlatformUtils.getPlatformNameByUserType(userInfo.userType),
                                "bsdk_fail");
                    } else {
                        LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR),
                                response.message, "", "auto");
                        LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(), "",
                                ErrorCodes.NETWORK_ERROR, response.message,
                                LoginEventLogger.buildDetailJson(ErrorCodes.NETWORK_ERROR,
                                        response.message), response.logId, "auto");
                        LoginMonitor.autoLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.message,
                                -1,
                                PlatformUtils.getPlatformNameByUserType(userInfo.userType),
                                "bsdk_fail");
                    }


                }


                break;
        }
    }

    public boolean isPwdLogin() {
        return false;
    }

    /**
     * A LOADING update stamps the start time. On a successful response the visitor account is
     * stored, marked as the last visitor and flagged for silent login and guest entrance; a failed
     * response clears silent login. A transport error shows a network toast, clears silent login
     * and finishes. After the switch, every non-loading result is forwarded to the login LiveData
     * for the shared observer.
     */
    public void visitorLoginResult(Resource<UserInfoResponse> response) {
        if (response != null && response.status == Resource.Status.LOADING) {
            visitorLoginStartTime = System.currentTimeMillis();
        }
        long loginStartTime = visitorLoginStartTime;
        long loginSuccessTime = 0;
        if (response == null) {
            return;
        }

        switch (response.status) {
            case SUCCESS:
                UserInfoResponse userInfoResponse = response.data;
                if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                    loginSuccessTime = System.currentTimeMillis();
                    UserInfoData userInfoData = userInfoResponse.data;
                    Timber.tag(TAG).d("visitorLoginResult -> success, isCreateVisitor:%b, userInfoData:%s", isCreateVisitor(), userInfoData);
                    // When a new visitor is created, the account is saved only inside the deletion
                    // callback, whatever its Boolean says, so the old visitor's removal runs
                    // before the new one is stored.
                    if (isCreateVisitor()) {
                        VisitorManager.deleteOldVisitor(new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean isDeleted) {
                                loginAccountStore.saveLoginAccount(userInfoData);
                                return null;
                            }
                        });
                    } else {
                        loginAccountStore.saveLoginAccount(userInfoData);
                    }
                    VisitorManager.setLastLoginVisitorClientUUID(userInfoData);
                    // Enables silent login next time; this and the guest-entrance flag below are
                    // written before the result is forwarded to the login observer.
                    PreferenceUtils.putBoolean("is_auto_login", true, LoginActivity.this);

                    if (userInfoData != null) {
                        LoginConfig.config.multiBindStatus = userInfoData.multiBindStatus;
                        LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(),
                                0, "", false, "",
                                GameSdkConfig.getLoginType());
                    }

                    PreferenceUtils.putBoolean("is_guest_entrance", true, LoginActivity.this);
                    if (userInfoData != null) {
                        LoginMonitor.visitorLoginSuccessMonitor(userInfoData.userId, loginSuccessTime - loginStartTime);
                    }
                } else {
                    // Covers both a null response body and a response whose isSuccess is false;
                    // the monitor is told only when a body exists.
                    PreferenceUtils.putBoolean("is_auto_login", false, LoginActivity.this);
                    if (userInfoResponse != null) {
                        LoginMonitor.visitorLoginFailMonitor(userInfoResponse.code, userInfoResponse.message, "login_error");
                        Timber.tag(TAG).d("visitorLoginResult -> fail, code:%d, message:%s", userInfoResponse.code, userInfoResponse.message);
                    }
                }
                break;
            case ERROR:
                Timber.tag(TAG).d("visitorLoginResult -> error, message:%s", response.message);
                NetworkErrorUtil.showNetworkErrorToast();
                PreferenceUtils.putBoolean("is_auto_login", false, LoginActivity.this);
                // finish() only schedules the close, so the monitor call and the forward to the
                // login LiveData below still run.
                finish();
                LoginMonitor.visitorLoginFailMonitor(ErrorCodes.NETWORK_ERROR, response.message, "login_error");
                break;
            default:
                // do nothing
                break;
        }
        // Forwarding only non-loading results keeps the login observer from reacting to the
        // in-progress state.
        if (Resource.Status.LOADING != response.status) {
            ViewModelProvider viewModelProvider = ViewModelProviders.of(LoginActivity.this);
            LoginViewModel loginViewModel = viewModelProvider.get(LoginViewModel.class);
            loginViewModel.getLoginLiveData().setValue(response.data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is looked up by class and may be absent, in which case nothing is released.
        KakaoService service = ServiceRegistry.getService(KakaoService.class);
        if (service != null) {
            service.onDestroy();
        }
    }

    /**
     * Headless is checked first, so an intent with both headless extras and is_switch reports 6,
     * not 2.
     */
    private int getType() {
        if (isWithoutUi()) {
            return 6;
        } else if (isSwitchAccount()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Navigation goes through the controller found from the host view; any exception, for example
     * when no controller can be found, is printed and swallowed so the current screen stays.
     */
    private void navigateToBindGuest(long ttUserId, int bindWay) {
        try {
            NavController controller =
                    Navigation.findNavController(findViewById(R.id.my_nav_host_fragment));
            Bundle bundle = new Bundle();
            bundle.putLong("tt_user_id", ttUserId);
            bundle.putInt("bind_way", bindWay);
            controller.navigate(R.id.bind_guest, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the factory-built instance so fragments share the same login LiveData as this
     * activity.
     */
    public LoginViewModel getLoginViewModel() {
        return loginViewModel;
    }

    /**
     * 返回键事件，上报各个界面点击关闭行为
     */
    @Override
    public void onBackPressed() {
        // Assumes the nav host fragment exists; the cast and child-manager lookup fail otherwise.
        FragmentManager fragmentManager =
                ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment))
                        .getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            // Only the first fragment held by the host's child manager is inspected to decide
            // which screen the close is reported for.
            Fragment fragment = fragmentList.get(0);
            if (fragment instanceof LoginMainFragment) {
                LoginEventLogger.sendLoginShowClose("android_system_back",
                        "home");
            } else if (fragment instanceof LoginMoreFragment) {
                LoginEventLogger.sendLoginShowClose("android_system_back",
                        "more_options");
            } else if (fragment instanceof SwitchAccountFragment) {
                LoginEventLogger.sendLoginShowClose("android_system_back",
                        "history");
            } else if (fragment instanceof BindGuestFragment) {
                // Leaving the bind-guest screen is logged as a failed login with the code used
                // here and detail code -2, not as a screen close.
                String errorMsg = SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_third_login_cancel);
                LoginEventLogger.sendLoginFail(GameSdkConfig.getLoginWay(),
                        String.valueOf(-100021), -100021, errorMsg,
                        LoginEventLogger.buildDetailJson(-2, errorMsg), null,
                        "home");
            }
        }

        // After logging, the default back handling runs, which pops the navigation stack or closes
        // the activity.
        super.onBackPressed();
    }
}
