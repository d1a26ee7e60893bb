package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;
import java.util.Map;

/**
 * 账号模块的服务接口
 */
public interface ITTAccountService extends IService {

    void init(TTAccountConfig accountConfig);

    void openLoginPanel(Context context, ICallback<TTUserInfoResult> callback);

    boolean isLogin();

    TTUserInfo getUserInfo();

    void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> callback);

    void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> callback);

    void loginWithoutUI(Context context, int type, ICallback<TTUserInfoResult> callback);

    void createVisitor(Activity activity, ICallback<TTUserInfoResult> callback);

    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    void deleteHistoryAccount(UserInfoData userInfo, ICallback<Boolean> callback);

    void switchAccountWithoutUI(UserInfoData userInfoData, ICallback<TTUserInfoResult> callback);

    boolean isAutoLogin();

    void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback);

    void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback);

    void authBindWithoutUI(Context context, int type, ICallback<TTUserInfoResult> callback);

    void unBindWithoutUI(Context context, int platform, ICallback<TTUserInfoResult> callback);

    void createSuccessionCode(String successionCode, ICallback<TTSuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, @Nullable TTSuccessionCodeInfo successionCodeInfo, ICallback<TTUserInfoResult> callback);

    void forceRebindWithoutUI(Context context, int type, int errorCode, ICallback<TTUserInfoResult> callback);

    void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String successionCode, ICallback<TTSuccessionCodeResult> callback);

    void lastAccountLogin(ICallback<TTUserInfoResult> callback);

    void connectAccount(Activity activity, int type, ICallback<TTUserInfoResult> callback);

    void setupFacebookAutoEnabled(boolean isCallNow);

    void openActivationCodePanel(Context context, Map<String, Object> params, ICallback<SdkUserInfo> callback);

    void hasOpenFriendChainPermission(int platformCode, ICallback<ChainPermissionResponse> callback);

    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean enable);

    void judgeAgeGate(IAccountAgeGateCallback callback);

    void ageGate(Activity activity, IAgeGateCallback callback);
}
