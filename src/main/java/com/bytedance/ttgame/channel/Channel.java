package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.core.SdkEngineCallback;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.utils.ProcessUtils;
import com.bytedance.ttgame.sdk.module.account.AccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import app.main.ConfigFetcher;
import app.main.InitResultFactory;
import app.main.ModuleNames;
import app.main.ProviderRegistry;
import app.main.SchemeValidator;
import app.main.ServiceHub;
import app.main.SubModule;
import app.main.UrlRouter;
import app.main.UserInfoProvider;
import app.main.AccountManager2;
import app.main.UuidStore;
import app.main.LanguageManager;
import app.main.Bootstrap;
import app.main.PreferenceUtils;
import app.toutiao.GoogleService;
import app.toutiao.ServiceRegistry;
import app.toutiao.ChannelConfigBean;
import app.toutiao.ErrorCodes;
import app.toutiao.AccountLoginManager;
import app.toutiao.MinorsManager;
import app.toutiao.PayService;
import app.toutiao.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Channel extends BaseChannel<ChannelConfigBean> {
    private AccountLoginManager             loginDelegate;
    private PayService                      mPayDelegate;
    private boolean                         hasReqeustCloud;
    private boolean                         hasInitOnHome;

    @Override
    public void init(Context context, final InitCallback initCallback, IService... libs) {
        final InitCallback wrapper = new InitCallback() {

            @Override
            public void onSuccess(InitResult result) {
                initCallback.onSuccess(result);

                if (!hasReqeustCloud && hasInitOnHome) {
                    hasReqeustCloud = true;
                    AccountManager2.getInstance()
                               .requestCloudConfig();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                initCallback.onFailed(code, message);
                hasReqeustCloud = false;
                hasInitOnHome = false;
            }
        };

        if (sIsInitialized) {
            Timber.tag("gsdk_init")
                  .i("gsdk has already been initialized! retry get init result");
            if (ProcessUtils.isInMainProcess(context)) {
                //主游戏进程
                if (!TextUtils.isEmpty(getDeviceID(context))) {
                    wrapper.onSuccess(InitResultFactory.fromDid(getDeviceID(context)));
                } else {
                    ICallback fetchDeviceIdCallback = new ICallback<SdkEngineCallback>() {
                        @Override
                        public void onSuccess(@Nullable SdkEngineCallback result) {
                            if (result != null && wrapper != null && initCallback != null) {
                                wrapper.onSuccess(InitResultFactory.fromDid(result.did));
                            }
                        }

                        @Override
                        public void onFailed(@Nullable SdkEngineCallback result) {
                            if (result != null && initCallback != null) {
                                wrapper.onFailed(result.code, result.message);
                            }
                        }
                    };
                    ConfigFetcher.INSTANCE.fetch(config.appKey, fetchDeviceIdCallback, true);
                }
            }
            return;
        }


        super.init(context, wrapper, libs);
        tryAddClientUUid();

        if (config == null || config.channelConfig == null) {
            return;
        }


        if (ProcessUtils.isInMainProcess(context)) {

            ChannelConfigBean configBean
                    = new Gson().fromJson(new Gson().toJson(config.channelConfig), ChannelConfigBean.class);

            accountInit(configBean.getAccount());
            loginDelegate = new AccountLoginManager();

            initPay(context, configBean.getPay());
            mPayDelegate = new PayService();

            final UserInfoProvider provider = new UserInfoProvider() {
                @Override
                public String getUserId() {
                    TTUserInfo userInfo =
                            ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
                    return userInfo == null ? "" : String.valueOf(userInfo.getUserId());
                }

                @Override
                public String getPlatformName() {
                    TTUserInfo userInfo =
                            ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
                    return userInfo == null
                            ? ""
                            : PlatformUtils.getPlatformNameByUserType(
                                    userInfo.getUserType());
                }
            };
            ProviderRegistry.register(provider);
            WebViewService.Companion.setUserInfoProvider(provider);
            ServiceHub.INSTANCE.register(provider);
            UuidStore.register(provider);
        }

        if (initWraper != null) {
            initWraper.initDone = true;
            if (initWraper.initSucceeded) {
                InitResult result = new InitResult();
                initCallback.onSuccess(result);
                if (!hasReqeustCloud && hasInitOnHome) {
                    hasReqeustCloud = true;
                    AccountManager2.getInstance()
                               .requestCloudConfig();
                }
            }
        }
    }

    private static void accountInit(AccountConfig config) {
        TTAccountConfig ttAccountConfig =
                new TTAccountConfig.Builder().setGoogleAppId(config.getGoogleAppId())
                                             .setGoogleWebAppId(config.getGoogleWebAppId())
                                             .setLineChannelId(config.getLineChannelId())
                                             .setGooglePlatFormId(config.getGooglePlatFormId())
                                             .setFacebookPlatFormId(config.getFacebookPlatFormId())
                                             .setKakaoPlatFormId(config.getKakaoPlatFormId())
                                             .setVkPlatFormId(config.getVkPlatFormId())
                                             .setLinePlatFormId(config.getLinePlatFormId())
                                             .setFacebook_friend_permission(config.isFacebook_friend_permission())
                                             .setSort(config.getSort())
                                             .setTwitterPlatFormId(config.getTwitterPlatFormId())
                                             .setTwitterKey(config.getTwitterKey())
                                             .setTwitterSecret(config.getTwitterSecret())
                                             .build();
        ITTAccountService service =
                Rocket.getInstance()
                      .getComponent(ITTAccountService.class);
        service.init(ttAccountConfig);
    }

    private static void initPay(Context context, PayConfig config) {
        IPayService service =
                Rocket.getInstance()
                      .getComponent(IPayService.class);
        service.init(context, config);
    }

    @Override
    public void login(final Activity activity, IAccountCallback<UserInfoResult> callback) {
        super.login(activity, callback);
        final IAccountCallback<UserInfoResult> wrapper = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                callback.onFailed(result);
                if (result != null && result.code != ErrorCodes.NETWORK_ERROR) {
                    if (activity != null) {
                        PreferenceUtils.putBoolean("is_auto_login", false,
                                activity.getApplicationContext());
                    }
                }
            }
        };
        if (loginDelegate != null) {
            loginDelegate.login(activity, wrapper);
        }
    }

    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        if (!isLogin() && activity != null) {
            return -1;
        }
        if (loginDelegate != null) {
            return loginDelegate.bindUser(activity, callback);
        }

        return -1;
    }

    @Override
    public void switchLogin(final Activity activity, final ISwitchCallback<UserInfoResult> callback) {
        if (!isLogin() && activity != null) {
            Toast.makeText(activity, activity.getString(R.string.gsdk_pay_not_login),
                    Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        super.switchLogin(activity, callback);
        logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                if (null != callback) {
                    callback.onLogout(result);
                    if (loginDelegate != null) {
                        loginDelegate.switchLogin(activity, callback);
                    }
                }
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                if (null != callback) {
                    callback.onLogout(result);
                }
            }
        });

    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        super.logout(context, callback);
        if (loginDelegate != null) {
            loginDelegate.logout(context, callback);
        }
        if (null != SdkCoreData.getInstance()
                               .getConfig() && SdkCoreData.getInstance()
                                                          .getConfig()
                                                          .getChannelOp()
                                                          .equals("bsdkintl")) {
            GoogleService mGoogleService =
                    ServiceRegistry.getService(GoogleService.class);
            if (mGoogleService != null) {
                mGoogleService.googleSignOut();
            }
        }
    }

    public boolean isLogin() {
        if (loginDelegate != null) {
            return loginDelegate.isLogin();
        }

        return false;
    }

    public void pay(Activity context, RocketPayInfo payInfo,
            IPayCallback<RocketPayResult> callback) {
        if (payInfo == null) {
            RocketPayResult result =
                    RocketPayResult.newChannelErrorPayResult(-1,
                            "empty request");
            if (callback != null) {
                callback.onFailed(result);
            }
            return;
        }
        if (mPayDelegate != null) {
            mPayDelegate.pay(context, payInfo, callback);
        }
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        if (mPayDelegate != null) {
            mPayDelegate.registerExtraPayCallback(callback);
        }
    }

    public void queryGoods(Context context, QueryGoodsParams queryGoodsInfo,
            IPayCallback<RocketGoods> callback) {
        if (mPayDelegate != null) {
            mPayDelegate.queryGoodsWithActivity(context, queryGoodsInfo, callback);
        }
    }

    public void payOnSuccess(Activity activity, String payment,
            IPayCallback<RocketPayResult> callback) {
    }

    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        if (mPayDelegate != null) {
            mPayDelegate.queryProductDetails(productIds, callback);
        }
    }

    public void receivePreregisterAwards(Context context, RocketPayInfo payInfo,
            IPayCallback<RocketPayResult> callback) {
        if (mPayDelegate != null) {
            mPayDelegate.receivePreregisterAwards(context, payInfo, callback);
        }
    }

    public void changeLanguage(Context context, String languageStr) {
        LanguageManager.setLanguage(context, languageStr);
    }

    public <T> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    /**
     * 脱离账号UI独立接口
     */
    @Override
    public void loginNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        super.loginNoUI(activity, type, callback);
        if (loginDelegate != null) {
            loginDelegate.loginWithoutUI(activity, type, callback);
        }
    }

    /**
     * 创建visitor
     */
    @Override
    public void createVisitor(final Activity activity, IAccountCallback<UserInfoResult> callback) {
        super.createVisitor(activity, callback);
        if (loginDelegate != null) {
            loginDelegate.createVisitor(activity, callback);
        }
    }

    public void getHistoryAccount(final IAccountCallback<List<ExtraData>> callback) {
        if (loginDelegate == null) {
            return;
        }
        loginDelegate.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> data) {
                if (null != callback) {
                    callback.onSuccess(dataAdapter(data));
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> data) {
                if (null != callback) {
                    callback.onFailed(dataAdapter(data));
                }
            }
        });
    }

    public void deleteHistoryAccount(long user_id, final IAccountCallback<Boolean> callback) {
        if (loginDelegate == null) {
            return;
        }
        loginDelegate.deleteHistoryAccount(user_id, new ICallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(@Nullable Boolean data) {
                if (null != callback) {
                    callback.onFailed(data);
                }
            }
        });
    }

    /**
     * 脱离账号UI独立接口
     */
    @Override
    public void switchAccountNoUI(long user_id, final ISwitchCallback<UserInfoResult> callback) {
        super.switchAccountNoUI(user_id, callback);
        if (null != callback) {
            if (loginDelegate != null) {
                loginDelegate.switchAccount(user_id, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult data) {
                        callback.onFailed(data);
                    }
                });
            }
        }
    }

    public boolean isCanAutoLoginNoUI() {
        if (loginDelegate != null) {
            return loginDelegate.isAutoLogin();
        }
        return false;
    }


    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        super.autoLoginNoUI(callback);
        if (loginDelegate != null) {
            loginDelegate.autoLoginWithoutUI(callback);
        }

    }

    /**
     * 备用线路自动登录
     */
    @Override
    public void autoLoginWithPoorNetwork(Activity activity,
            IAccountCallback<PeerNetworkUserInfoResult> callback) {
        super.autoLoginWithPoorNetwork(activity, callback);
        if (loginDelegate != null) {
            loginDelegate.autoLoginWithPoorNetwork(activity, callback);
        }
    }

    public void authBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        if (!isLogin()) {
            if (SdkCoreData.getInstance()
                           .getAppContext() != null) {
                Toast.makeText(SdkCoreData.getInstance()
                                          .getAppContext(),
                        SdkCoreData.getInstance()
                                   .getAppContext()
                                   .getString(R.string.gsdk_pay_not_login), Toast.LENGTH_SHORT)
                     .show();
                return;
            }
        }
        if (loginDelegate != null) {
            loginDelegate.authBind(activity, type, callback);
        }
    }

    public void unBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        if (!isLogin()) {
            if (SdkCoreData.getInstance()
                           .getAppContext() != null) {
                Toast.makeText(SdkCoreData.getInstance()
                                          .getAppContext(),
                        SdkCoreData.getInstance()
                                   .getAppContext()
                                   .getString(R.string.gsdk_pay_not_login), Toast.LENGTH_SHORT)
                     .show();
                return;
            }
        }
        if (loginDelegate != null) {
            loginDelegate.unBind(activity, type, callback);
        }
    }

    public void createSuccessionCode(String token,
            IAccountCallback<SuccessionCodeResult> callback) {
        if (loginDelegate != null) {
            loginDelegate.createSuccessionCode(token, callback);
        }
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo,
            IAccountCallback<UserInfoResult> callback) {
        super.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback);
        if (loginDelegate != null) {
            loginDelegate.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback);
        }
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        super.querySuccessionCode(callback);
        if (loginDelegate != null) {
            loginDelegate.querySuccessionCode(callback);
        }

    }

    @Override
    public void changeSuccessionCode(Activity activity, String token,
            IAccountCallback<SuccessionCodeResult> callback) {
        super.changeSuccessionCode(activity, token, callback);
        if (loginDelegate != null) {
            loginDelegate.changeSuccessionCode(activity, token, callback);
        }
    }

    public void forceRebindNoUI(Activity activity, int bindType, int methodType,
            IAccountCallback<UserInfoResult> callback) {
        if (loginDelegate != null) {
            loginDelegate.forceRebindNoUI(activity, bindType, methodType, callback);
        }
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        super.lastAccountLogin(callback);
        if (loginDelegate != null) {
            loginDelegate.lastAccountLogin(callback);
        }
    }

    public void connectAccount(Activity activity, int method,
            IAccountCallback<UserInfoResult> callback) {
        if (loginDelegate != null) {
            loginDelegate.connectAccount(activity, method, callback);
        }
    }

    private List<ExtraData> dataAdapter(List<UserInfoData> list) {
        if (null == list) {
            return null;
        }
        List<ExtraData> extraDataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ExtraData data = new ExtraData();
            UserInfoData userInfoData = list.get(i);
            data.setAvatarUrl(userInfoData.avatarUrl);
            data.setUserId(userInfoData.userId);
            data.setBound(userInfoData.isBound);
            data.setLoginTime(userInfoData.loginTime);
            data.setTtUserId(userInfoData.ttUserId);
            data.setNickname(userInfoData.nickname);
            data.setHasPwd(userInfoData.hasPwd);
            data.setToken(userInfoData.token);
            data.setVerified(userInfoData.isVerified);
            data.setUserType(userInfoData.userType);
            if (userInfoData.connect_infos != null && !userInfoData.connect_infos.isEmpty()) {
                data.setI18nBindData(getI18nBindInfos(userInfoData.connect_infos));
            }
            extraDataList.add(data);
        }
        return extraDataList;
    }

    public void setMinorLimit(String preVerificationAge, String curVerificationDuration,
            String limitMode, IMinorsCallback callback) {
        MinorsManager.setMinorLimit(preVerificationAge, curVerificationDuration, limitMode, callback);
    }

    public void getMinorLimit(String ticket, String randomStr, IMinorsCallback callback) {
        MinorsManager.getMinorLimit(ticket, randomStr, callback);
    }

    public void onRelease() {
        if (mPayDelegate != null) {
            mPayDelegate.release();
        }
        if (mHandler != null && queryProducts != null) {
            mHandler.removeCallbacks(queryProducts);
        }
    }


    private Handler mHandler = new Handler();
    Runnable queryProducts = new Runnable() {
        @Override
        public void run() {
            if (mPayDelegate != null) {
                mPayDelegate.fetchProducts();
            }
        }
    };

    public void initOnHomeActivity(Context context) {
        if (((Activity) context).getIntent()
                                .getData() != null && SchemeValidator.isValid(
                ((Activity) context).getIntent()
                                    .getData()
                                    .getScheme())) {
            UrlRouter.create(context, ((Activity) context).getIntent()
                                                          .getData()
                                                          .toString())
                     .open();
        }
        hasInitOnHome = true;
        Bootstrap.setup(((Activity) context).getApplication());
        if (!hasReqeustCloud && !TextUtils.isEmpty(AppLogContext.getInstance()
                                                                .getServerDeviceId())) {
            hasReqeustCloud = true;
            AccountManager2.getInstance()
                           .requestCloudConfig();
        }

        if (mHandler != null && queryProducts != null) {
            mHandler.postDelayed(queryProducts, 2000);
        }

        SubModule payModule = ModuleManager.INSTANCE.getSubModuleByName(
                ModuleNames.SUB_MODULE_NAME);
        if (payModule != null) {
            payModule.init();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
    }

    /**
     * Facebook 自动启用 开 or 关
     */
    public void setupFacebookAutoEnabled(boolean enabled) {
        if (loginDelegate != null) {
            loginDelegate.setupFacebookAutoEnabled(enabled);
        }
    }

    public void verifyActivationCodeWithoutUI(String token,
            IAccountCallback<UserInfoResult> callback) {
        if (loginDelegate != null) {
            loginDelegate.verifyActivationCodeWithoutUI(token, callback);
        }
    }

    private void tryAddClientUUid() {
        Timber.tag("Channel")
              .d("tryAddClientUUid -> ");
        String cached = UuidStore.getClientUuid();
        if (cached == null) {
            UuidStore.setClientUuid(UuidStore.createClientUuid());
        }
    }

    private List<ExtraBindData> getI18nBindInfos(List<ConnectInfoData> connectInfoDataList) {
        if (connectInfoDataList == null || connectInfoDataList.isEmpty()) {
            return null;
        }
        List<ExtraBindData> extraBindDataList = new ArrayList<>();
        for (int i = 0; i < connectInfoDataList.size(); i++) {
            ExtraBindData extraBindData = new ExtraBindData();
            extraBindData.user_type = connectInfoDataList.get(i).user_type;
            extraBindData.userId = connectInfoDataList.get(i).puid;
            extraBindData.nickname = connectInfoDataList.get(i).nickname;
            extraBindData.avatar_url = connectInfoDataList.get(i).avatar_url;
            extraBindDataList.add(extraBindData);
        }
        return extraBindDataList;
    }

    public void hasOpenFriendChainPermission(int authorizationScene,
            ICallback<ChainPermissionResult> callback) {
        final ChainPermissionResult result = new ChainPermissionResult();
        if (loginDelegate != null && !loginDelegate.isLogin()) {
            result.code = -1;
            result.message = "please login";
            callback.onFailed(result);
            return;
        }
        ITTAccountService service = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        service.hasOpenFriendChainPermission(authorizationScene,
                new ICallback<ChainPermissionResponse>() {
                    @Override
                    public void onSuccess(@Nullable ChainPermissionResponse data) {
                        if (data != null) {
                            result.code = data.code;
                            result.message = data.message;
                            if (data.data != null) {
                                result.hasPermission = data.data.hasPermission;
                            }
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(@Nullable ChainPermissionResponse data) {
                        int code = -1;
                        String message = "fail";
                        if (data != null) {
                            code = data.code;
                            message = data.message;

                            if (data.data != null) {
                                result.hasPermission = data.data.hasPermission;
                            }
                        }
                        result.code = code;
                        result.message = message;
                        callback.onFailed(result);
                    }
                });
    }

    public boolean queryAgeGateStatus() {
        if (loginDelegate != null) {
            return loginDelegate.queryAgeGateStatus();
        }
        return false;
    }

    public void modifyAgeGateStatus(boolean shouldAgeGate) {
        if (loginDelegate != null) {
            loginDelegate.modifyAgeGateStatus(shouldAgeGate);
        }
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        if (loginDelegate != null) {
            loginDelegate.judgeAgeGate(callback);
        }
    }

    public void ageGate(Activity activity, IAgeGateCallback callback) {
        if (loginDelegate != null) {
            loginDelegate.ageGate(activity, callback);
        }
    }

}
