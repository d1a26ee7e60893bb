/*
 * Implements the account service by opening login, switch, bind and activation screens as Android
 * activities and keeping the caller's callback in a field for that flow, then completing the
 * callback when a LoginStatusEvent or SdkUserInfo arrives over the default EventBus. init has to
 * run first: it registers this object as a subscriber, copies the account config into the static
 * LoginConfig and, in the main process only, starts the account SDK and token refresh. Other
 * operations, such as history accounts, succession codes and auto login, skip the stored fields
 * and hand the callback straight to LoginWithoutUiManager, AutoLoginManager or a static helper.
 * Every LoginStatusEvent is also passed to weakly held login listeners before its callback field
 * is checked.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ILoginStatusListener;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.ActivationCodeActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.usercenter.UserCenterActivity;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import app.main.PreferenceUtils;
import com.bytedance.ttgame.rocketapi.utils.ProcessUtils;
import app.toutiao.AccountSdkHost;
import app.toutiao.AccountSdk;
import app.toutiao.BdAccountApiFactory;
import app.toutiao.FacebookDelayHelper;
import app.toutiao.FriendChainPermission;
import app.toutiao.AccountLoginManager2;
import app.toutiao.AutoLoginManager;
import app.toutiao.AgeGateNoUIManager;
import app.toutiao.AgeGateWithUIManager;
import app.toutiao.LoginConfig;
import app.toutiao.LoginWithoutUiManager;
import app.toutiao.TokenManager;
import app.toutiao.TokenRequestConfig;
import app.toutiao.UserDataEditor;
import app.toutiao.VisitorManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Keep
public class TTAccountService implements ITTAccountService
{
    /**
     * Listeners are held weakly, so registering one does not keep it alive. Cleared references
     * stay in the list and are skipped in notifyLogined.
     */
    private List<WeakReference<ILoginStatusListener>> mLoginListenersRef = new ArrayList<>();

    /**
     * 打开登录窗口
     */
    ICallback<TTUserInfoResult> openPanelCallback;

    /**
     * 打开切换账号窗口回调
     */
    ICallback<TTUserInfoResult> openSwitchCallback;

    /**
     * loginWithoutUI and createVisitor share this field, so a second call made before the result
     * arrives replaces the first caller's callback. Event type 6 completes it.
     */
    ICallback<TTUserInfoResult> openPanelWithOutUICallback;
    /**
     * 打开游客绑定窗口回调
     */
    ICallback<TTUserInfoResult> openBindCallback;

    /**
     * 无UI授权绑定回调
     */
    private ICallback<TTUserInfoResult> authBindWithoutUICallback;

    /**
     * Holds the callback for unBindWithoutUI; event type 10 completes it once and clears it.
     */
    private ICallback<TTUserInfoResult> unBindWithoutUICallback;

    /**
     * Holds the callback for forceRebindWithoutUI; event type 11 completes it once and clears it.
     */
    private ICallback<TTUserInfoResult> forceRebindWithoutUICallback;

    /**
     * Holds the callback for connectAccount; event type 8 completes it once and clears it.
     */
    private ICallback<TTUserInfoResult> connectCallback;

    /**
     * The SdkUserInfo subscriber completes this callback and, unlike the other fields, does not
     * clear it afterwards.
     */
    private ICallback<SdkUserInfo> openActivateCodePanelCallback;

    /**
     * Results from the activity-based methods arrive only through the EventBus subscription made
     * here, so their callbacks cannot fire until init has run.
     */
    @Override
    public void init( TTAccountConfig accountConfig )
    {

        // The isRegistered guard lets init be called more than once, since EventBus rejects a
        // second registration of the same subscriber.
        if ( !EventBus.getDefault()
                      .isRegistered( this ) )
        {
            EventBus.getDefault()
                    .register( this );

        }

        // A null config leaves the values LoginConfig.config already holds. A later init with a
        // config overwrites them field by field.
        if(accountConfig != null){
            LoginConfig.config.sGoogleAppId = accountConfig.getGoogleAppId();
            LoginConfig.config.sGoogleWebAppId = accountConfig.getGoogleWebAppId();
            LoginConfig.config.sLineChannelId = accountConfig.getLineChannelId();
            LoginConfig.config.facebookPlatFormId = accountConfig.getFacebookPlatFormId();
            LoginConfig.config.linePlatFormId = accountConfig.getLinePlatFormId();
            LoginConfig.config.googlePlatFormId = accountConfig.getGooglePlatFormId();
            LoginConfig.config.twitterPlatFormId = accountConfig.getTwitterPlatFormId();
            LoginConfig.config.sTwitterKey = accountConfig.getTwitterKey();
            LoginConfig.config.sTwitterSecret = accountConfig.getTwitterSecret();
            LoginConfig.config.sort = accountConfig.getSort();
            LoginConfig.config.kakaoTalkPlatFormId = accountConfig.getKakaoPlatFormId();
            LoginConfig.config.vkPlatFormId = accountConfig.getVkPlatFormId();
            LoginConfig.config.facebook_friend_permission = accountConfig.isFacebook_friend_permission();
        }

        // The account SDK, passport sync and token refresh are set up only in the app's main
        // process. Other processes still get the EventBus registration and the LoginConfig values.
        if ( ProcessUtils.isInMainProcess(SdkCoreData.getInstance().getAppContext()) )
        {
            AccountSdk.init(new AccountSdkHost(SdkCoreData.getInstance().getAppContext()));
            // Runs the one-time auto-login sync right after the SDK host is installed.
            syncAccountInfoToPassport();
            // The token hosts value becomes the single entry of a raw list for addHostList.
            List hostList = new ArrayList<>();
            hostList.add(ChannelConstants.getTokenHosts());

            // The refresh interval works out to 10 * 60 * 1000 = 600000 ms, and tokens are
            // requested with signing turned on.
            TokenRequestConfig tokenRequestConfig = new TokenRequestConfig()
                    .setUpdateInterval(10*60*1000L)//10 minutes
                    .setTokenSign(true)
                    .addHostList(hostList);

            TokenManager.initialize(SdkCoreData.getInstance().getAppContext(), tokenRequestConfig);

            // 兼容老版本游客
            VisitorManager.compatOldVersionVisitor();
        }
    }

    /**
     * The callback is kept in one field, so opening the panel again before a result replaces the
     * earlier callback. Event type 1 delivers the result once and then clears the field.
     */
    @Override
    public void openLoginPanel( Context context , ICallback<TTUserInfoResult> openPanelCallback )
    {
        Intent intent = new Intent( context , LoginActivity.class );
        context.startActivity( intent );
        this.openPanelCallback = openPanelCallback;
    }

    /**
     * A missing user or a user id of 0 counts as logged out. Any other id, including a negative
     * one, counts as logged in.
     */
    @Override
    public boolean isLogin()
    {
        TTUserInfo ttUserInfo = AccountLoginManager2.getInstance().getTTUserInfo();
        boolean result = false;
        if ( null != ttUserInfo && 0 != ttUserInfo.getUserId() )
        {
            result = true;
        }
        return result;
    }

    /**
     * Returns the same object that isLogin checks, but without its user-id test, so a non-null
     * result alone does not mean a user is logged in.
     */
    @Override
    public TTUserInfo getUserInfo()
    {
        return AccountLoginManager2.getInstance().getTTUserInfo();
    }

    public void realNameVerify(Context context, int verifyUiStyle, ICallback<TTUserInfoResult> callback) {

    }

    public int openUserCenter(Context context, ICallback<TTUserInfoResult> iCallback) {
        context.startActivity(new Intent(context, UserCenterActivity.class));
        return 0;
    }

    /**
     * Reuses LoginActivity with the is_switch extra. The callback is stored before the launch and
     * is completed by event type 2.
     */
    @Override
    public void openSwitchAccountPanel( Context context , ICallback<TTUserInfoResult> openSwitchCallback )
    {
        this.openSwitchCallback = openSwitchCallback;
        Intent intent = new Intent( context , LoginActivity.class );
        intent.putExtra( "is_switch" , true );
        context.startActivity( intent );
    }

    /**
     * Null listeners are ignored, and the list is rebuilt if it was null. Nothing checks for
     * duplicates, so a listener added twice is notified twice per event.
     */
    public void registerLoginCallback(ILoginStatusListener listener)
    {
        if ( null == listener )
        {
            return;
        }
        if ( null == mLoginListenersRef )
        {
            mLoginListenersRef = new ArrayList<>();
        }
        mLoginListenersRef.add( new WeakReference<ILoginStatusListener>( listener ) );
    }

    /**
     * Opens the account management screen, and the result comes back as event type 3. While
     * LoginConfig.config.multiBindStatus is true, the callback stays stored for further bind
     * results.
     */
    @Override
    public void openVisitorBindPanel( Context context , ICallback<TTUserInfoResult> openBindCallback )
    {
        this.openBindCallback = openBindCallback;
        Intent intent = new Intent( context , AccountManagementActivity.class );
        context.startActivity( intent );
    }

    @Override
    public void loginWithoutUI( Context context , int type, ICallback<TTUserInfoResult> openPanelWithOutUICallback )
    {
        // The global login type is set to home here, in createVisitor and in
        // loginNoUIWithSuccessionCode, while the two auto-login methods set auto.
        GameSdkConfig.setLoginType("home");
        Intent intent = new Intent( context , LoginActivity.class );
        intent.putExtra( "is_without_ui" , true );
        intent.putExtra( "without_ui_type" , type );
        context.startActivity( intent );
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;
    }

    /**
     * Launches the same way as loginWithoutUI, but with the type fixed at 1 and is_create_visitor
     * added. It shares that method's callback field and event type 6.
     */
    @Override
    public void createVisitor(Activity activity, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        GameSdkConfig.setLoginType("home");
        Intent intent = new Intent( activity , LoginActivity.class );
        intent.putExtra( "is_without_ui" , true );
        intent.putExtra( "without_ui_type" , 1);
        intent.putExtra( "is_create_visitor" , true);
        activity.startActivity( intent );
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;
    }

    /**
     * The history, delete and switch calls each build a new LoginWithoutUiManager and pass it the
     * caller's callback, which is never stored in this class's fields.
     */
    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        new LoginWithoutUiManager().getAccountList(callback);
    }

    @Override
    public void deleteHistoryAccount(UserInfoData userInfo, ICallback<Boolean> callback) {
        new LoginWithoutUiManager().deleteAccount(userInfo, callback);
    }

    @Override
    public void switchAccountWithoutUI(UserInfoData userInfoData, ICallback<TTUserInfoResult> iCallback) {
        new LoginWithoutUiManager().switchAccount(userInfoData, iCallback);
    }

    /**
     * Reads the saved is_auto_login flag and returns false if it was never written. Without an app
     * context it returns false and reads no preferences.
     */
    @Override
    public boolean isAutoLogin() {

        if (SdkCoreData.getInstance().getAppContext() != null) {
            return PreferenceUtils.getBoolean("is_auto_login", SdkCoreData.getInstance().getAppContext(), false);
        } else {
            return false;
        }
    }

    /**
     * Both auto-login methods set the login type to auto and differ only in the flag given to
     * autoLoginWithoutUI: false here, true in autoLoginWithPoorNetwork.
     */
    @Override
    public void autoLoginWithoutUI(ICallback<TTUserInfoResult> iCallback) {
        GameSdkConfig.setLoginType("auto");
        new LoginWithoutUiManager().autoLoginWithoutUI(iCallback, false);
    }

    @Override
    public void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> iCallback) {
        GameSdkConfig.setLoginType("auto");
        new LoginWithoutUiManager().autoLoginWithoutUI(iCallback, true);
    }

    /**
     * Launches account management in bind mode, with is_in_bind_process set to true. Event type 7
     * completes the callback once.
     */
    @Override
    public void authBindWithoutUI( Context context , int type , ICallback<TTUserInfoResult> authBindWithoutUICallback )
    {
        this.authBindWithoutUICallback = authBindWithoutUICallback;
        Intent intent = new Intent( context , AccountManagementActivity.class );
        intent.putExtra( "is_without_ui" , true );
        intent.putExtra( "without_ui_type" , type );
        intent.putExtra( "is_in_bind_process" , true );
        context.startActivity( intent );
    }

    /**
     * The platform goes in its own extra key, without_ui_unbind_type, and is_in_bind_process is
     * set to false. Event type 10 completes the callback.
     */
    @Override
    public void unBindWithoutUI( Context context , int platform, ICallback<TTUserInfoResult> callback )
    {
        this.unBindWithoutUICallback = callback;
        Intent intent = new Intent( context , AccountManagementActivity.class );
        intent.putExtra( "is_without_ui" , true );
        intent.putExtra( "without_ui_unbind_type" , platform );
        intent.putExtra( "is_in_bind_process" , false );
        context.startActivity( intent );
    }

    /**
     * Creating, querying and changing a succession code each go straight to a new
     * LoginWithoutUiManager and report through the given callback.
     */
    @Override
    public void createSuccessionCode(String successionCode, ICallback<TTSuccessionCodeResult> iCallback) {
        new LoginWithoutUiManager().createSuccessionCode(successionCode, iCallback);
    }

    /**
     * The succession info may be null. It is passed on with a fixed true flag after the login type
     * is set to home.
     */
    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, @Nullable TTSuccessionCodeInfo ttSuccessionCodeInfo, ICallback<TTUserInfoResult> iCallback) {
        GameSdkConfig.setLoginType("home");
        new LoginWithoutUiManager().loginNoUIWithSuccessionCode(activity, ttSuccessionCodeInfo, true, iCallback);
    }

    /**
     * The error code travels in the without_ui_force_rebind extra beside the rebind type. Event
     * type 11 completes the callback once and clears it.
     */
    @Override
    public void forceRebindWithoutUI(Context context, int type, int errorCode, ICallback<TTUserInfoResult> iCallback) {
        this.forceRebindWithoutUICallback = iCallback;
        Intent intent = new Intent( context , AccountManagementActivity.class );
        intent.putExtra( "is_without_ui" , true );
        intent.putExtra( "without_ui_force_rebind_type" , type );
        intent.putExtra( "without_ui_force_rebind" , errorCode);
        intent.putExtra( "is_in_rebind_process" , true );
        context.startActivity( intent );
    }

    @Override
    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> iCallback) {
        new LoginWithoutUiManager().querySuccessionCode(iCallback);
    }

    @Override
    public void changeSuccessionCode(Activity activity, String successionCode, ICallback<TTSuccessionCodeResult> iCallback) {
        new LoginWithoutUiManager().changeSuccessionCode(activity, successionCode, iCallback);
    }

    /**
     * Hands the callback to the AutoLoginManager singleton instead of a new LoginWithoutUiManager.
     */
    @Override
    public void lastAccountLogin(ICallback<TTUserInfoResult> iCallback) {
        AutoLoginManager.getInstance().lastAccountLogin(iCallback);
    }

    /**
     * Starts LoginActivity in connect mode with the given auth type. Event type 8 completes the
     * callback once.
     */
    @Override
    public void connectAccount(Activity activity, int type, ICallback<TTUserInfoResult> iCallback) {
        this.connectCallback = iCallback;
        Intent intent = new Intent( activity , LoginActivity.class );
        intent.putExtra( "is_connect_account" , true );
        intent.putExtra("connect_auth_type", type);
        activity.startActivity( intent );
    }

    /**
     * Every event is first passed to the login listeners, including event types that have no case
     * below. Only after that is the matching stored callback completed.
     */
    @Subscribe
    public void onEvent( LoginStatusEvent event )
    {
        if ( null == event )
        {
            return;
        }
        // 通知登录状态
        notifyLogined( event.getUserInfo() );

        // Each case links one event type to one callback field: 1 open panel, 2 switch, 3 visitor
        // bind, 6 no-UI login or visitor creation, 7 auth bind, 8 connect, 10 unbind, 11 force
        // rebind. If the field is empty, handling stops. A result counts as success only when it
        // is non-null, has non-null data and has code 0; anything else, including a null result,
        // goes to onFailed.
        switch ( event.getEventType() )
        {
            case 1:
                if ( null == this.openPanelCallback )
                {
                    return;
                }

                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.openPanelCallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.openPanelCallback.onSuccess( event.getUserInfo() );
                }
                this.openPanelCallback = null;
                break;
            case 2:
                if ( null == this.openSwitchCallback )
                {
                    return;
                }

                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.openSwitchCallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.openSwitchCallback.onSuccess( event.getUserInfo() );
                }
                this.openSwitchCallback = null;
                break;
            case 3:
                if ( null == this.openBindCallback )
                {
                    return;
                }
                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.openBindCallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.openBindCallback.onSuccess(event.getUserInfo());
                }
                // When multiBindStatus is set, the bind callback stays registered, so later type-3
                // events reach the same caller again.
                if(!LoginConfig.config.multiBindStatus)  this.openBindCallback = null;
                break;
            case 6:
                if ( null == this.openPanelWithOutUICallback )
                {
                    return;
                }

                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.openPanelWithOutUICallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.openPanelWithOutUICallback.onSuccess( event.getUserInfo() );
                }
                this.openPanelWithOutUICallback = null;
                break;
            case 7:
                if ( null == this.authBindWithoutUICallback )
                {
                    return;
                }

                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.authBindWithoutUICallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.authBindWithoutUICallback.onSuccess( event.getUserInfo() );
                }
                this.authBindWithoutUICallback = null;
                break;
            case 8:
                if ( null == this.connectCallback )
                {
                    return;
                }

                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.connectCallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.connectCallback.onSuccess( event.getUserInfo() );
                }
                this.connectCallback = null;
                break;
            case 10:
                if ( null == this.unBindWithoutUICallback )
                {
                    return;
                }

                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.unBindWithoutUICallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.unBindWithoutUICallback.onSuccess( event.getUserInfo() );
                }
                this.unBindWithoutUICallback = null;
                break;
            case 11:
                if ( null == this.forceRebindWithoutUICallback )
                {
                    return;
                }

                if ( null == event.getUserInfo() || null == event.getUserInfo().data || event.getUserInfo().code != 0 )
                {
                    this.forceRebindWithoutUICallback.onFailed( event.getUserInfo() );
                }
                else
                {
                    this.forceRebindWithoutUICallback.onSuccess( event.getUserInfo() );
                }
                this.forceRebindWithoutUICallback = null;
                break;
        }
    }

    /**
     * Code 0 means success and any other code means failure. The callback is kept after delivery,
     * so every later SdkUserInfo event also reaches it.
     */
    @Subscribe
    public void onEvent( SdkUserInfo sdkUserInfo)
    {
        if (null != openActivateCodePanelCallback) {
            if(sdkUserInfo.getCode() == 0){
                openActivateCodePanelCallback.onSuccess(sdkUserInfo);
            }else openActivateCodePanelCallback.onFailed(sdkUserInfo);
        }
    }

    /**
     * Walks the list by index and wraps each listener in try/catch, so an exception from one
     * listener is printed and the rest are still notified. The first argument passed to onLogin is
     * always null.
     */
    private void notifyLogined( TTUserInfoResult userInfo )
    {
        if ( null == mLoginListenersRef || mLoginListenersRef.size() <= 0 )
        {
            return;
        }
        for ( int i = 0 ; i < mLoginListenersRef.size() ; i++ )
        {
            WeakReference<ILoginStatusListener> loginStatusListenerWeakReference = mLoginListenersRef.get( i );
            if ( null == loginStatusListenerWeakReference )
            {
                continue;
            }
            ILoginStatusListener iLoginStatusListener = loginStatusListenerWeakReference.get();
            if ( null == iLoginStatusListener )
            {
                continue;
            }
            try
            {
                iLoginStatusListener.onLogin( null , userInfo );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read-and-clear: the first call that has an app context returns the default true and writes
     * false, so every later call returns false, even in the same session. Without an app context
     * it returns false and leaves the flag as it was.
     */
    public boolean isFirstLogin() {
        if (SdkCoreData.getInstance().getAppContext() != null) {
            boolean isFirstLogin = PreferenceUtils.getBoolean("is_first_login",
                    SdkCoreData.getInstance().getAppContext(), true);

            PreferenceUtils.putBoolean("is_first_login", false,
                    SdkCoreData.getInstance().getAppContext());

            return  isFirstLogin;
        }
        return false;
    }

    private void syncAccountInfoToPassport()
    {
        /**
         * 该方法仅执行一次，执行结果保存在本地配置中
         */
        boolean hasSync = PreferenceUtils.getBoolean( "has_sync_accountinfo_to_passport" , SdkCoreData.getInstance().getAppContext() , false );

        if (!hasSync)
        {
            // Only users whose is_auto_login flag is set get the account SDK's stored user data
            // marked as logged in and saved.
            if (isAutoLogin())
            {
                UserDataEditor userDataEditor = BdAccountApiFactory.instance(SdkCoreData.getInstance().getAppContext());
                userDataEditor.setLogin(true);
                userDataEditor.saveData();
            }

            // The done flag is written even when auto login is off, so the sync is not run again
            // while this preference stays set.
            PreferenceUtils.putBoolean( "has_sync_accountinfo_to_passport" , true , SdkCoreData.getInstance().getAppContext() );
        }

    }

    @Override
    public void setupFacebookAutoEnabled(boolean isCallNow) {
        FacebookDelayHelper.handleFacebookDelaySettings(isCallNow);
    }

    @Override
    public void openActivationCodePanel(Context context, Map<String, Object> params, ICallback<SdkUserInfo> callback) {
        this.openActivateCodePanelCallback = callback;
        Intent intent = new Intent( context , ActivationCodeActivity.class );

        // The params map is turned into a JSON string with Gson and sent as the params extra,
        // because its values are arbitrary objects that an Intent extra cannot hold as they are.
        String activateParams = new Gson().toJson(params);
        intent.putExtra( "params", activateParams );

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        context.startActivity( intent );
    }

    @Override
    public void hasOpenFriendChainPermission(int platformCode, ICallback<ChainPermissionResponse> iCallback) {
        // Passes the platform code to FriendChainPermission, and the answer comes back through the
        // callback.
        FriendChainPermission.hasOpenFriendChainPermission(platformCode, iCallback);
    }

    /**
     * 年龄毕业Native查询接口
     */
    @Override
    public boolean queryAgeGateStatus() {
        // Returns the answer directly, while judgeAgeGate reports its answer through a callback.
        return AgeGateNoUIManager.queryAgeGateNoUI();
    }

    /**
     * 设置年龄毕业状态
     *
     * @param enable true:毕业，false:未毕业
     */
    @Override
    public void modifyAgeGateStatus(boolean enable) {
        AgeGateNoUIManager.modifyAgeGateNoUI(enable);
    }

    /**
     * 判断年龄是否毕业
     */
    @Override
    public void judgeAgeGate(IAccountAgeGateCallback callback) {
        AgeGateNoUIManager.judgeAgeGateNoUI(callback);
    }

    /**
     * 年龄毕业启动接口，带UI
     */
    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        // This is the only age-gate method that takes an Activity, because it goes through the UI
        // manager.
        AgeGateWithUIManager.ageGateWithUI(activity, callback);
    }
}
