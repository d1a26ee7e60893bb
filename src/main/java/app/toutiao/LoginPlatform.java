/*
 * Lists the login options, each with an icon, a display name and a platform type, and runs a login
 * when one is tapped. The More item has no platform and only opens the more-options screen. For
 * the other items, onClickAction first checks the agreement flag stored under
 * key_cb_agree_protocol; if it is not set, the user is sent to the protocol screen with the user
 * agreement and the privacy policy. If it is set, loading is shown when possible, click and login
 * events are logged, and authorization starts. The resulting UserInfoResponse is then posted to
 * the LoginViewModel of the hosting LoginActivity.
 */
package app.toutiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.PreferenceUtils;
import app.main.AccountManager2;

import java.util.ArrayList;

/**
 * 推荐和更多 Item定义
 */
public enum LoginPlatform {
    Tiktok(R.drawable.icon_tiktok, "Tiktok", PlatformType.Tiktok),
    Facebook(R.drawable.icon_facebook, "Facebook", PlatformType.Facebook),
    Gmail(R.drawable.icon_gmail, "Google", PlatformType.Google),
    Kakao(R.drawable.icon_kakao, "Kakao Talk", PlatformType.Kakao),
    VK(R.drawable.icon_vk, "VK", PlatformType.Vk),
    Twitter(R.drawable.icon_twitter, "Twitter", PlatformType.Twitter),
    Line(R.drawable.icon_line, "Line", PlatformType.Line),
    /**
     * More overrides the click: it records more_options as the login source and navigates with
     * source home. A navigation error is printed, not thrown.
     */
    More(R.drawable.icon_more, "More", null) {
        @Override
        public void onClickAction(View view, int providerId) {
            try {
                //记录登录方式
                LoginMainFragment.loginSource = "more_options";
                Bundle bundle = new Bundle();
                bundle.putString("source", "home");
                Navigation.findNavController(view).navigate(R.id.action_login_main_to_more, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private int icon;
    private String name;
    /**
     * Null only for More.
     */
    private PlatformType platform;

    public PlatformType getPlatform() {
        return platform;
    }

    LoginPlatform(int icon, String name, PlatformType platform) {
        this.icon = icon;
        this.name = name;
        this.platform = platform;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * 处理按钮点击事件
     */
    public void onClickAction(View view, int providerId) {
        if (platform != null) {
            // The user type is stored before the agreement check, so it is set even when the user
            // is sent to the protocol screen.
            LoginActivity.authType = PlatformUtils.getUserType(platform);
        }


        // The flag is kept as a string, and Boolean.valueOf is true only for true in any case, so
        // the default false or any other value leads to the protocol screen.
        if (Boolean.valueOf(SpManager.get("Login", "key_cb_agree_protocol", "false"))) {
            //直接登陆
        } else {
            //显示隐私协议 并且 在协议中记录用户选择
            ProtocolInfo userPro = new ProtocolInfo();
            userPro.title = SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_user_agree);
            userPro.protocolUrl = AccountManager2.getInstance().getUserAgreementUrl();
            ProtocolInfo privatePro = new ProtocolInfo();
            privatePro.title = SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_privacy_policy);
            privatePro.protocolUrl = AccountManager2.getInstance().getPrivacyPolicyUrl();
            ArrayList<ProtocolInfo> source = new ArrayList<>();
            source.add(userPro);
            source.add(privatePro);

            Bundle bundle = new Bundle();
            // The list goes into the bundle as one serializable extra, which is why ProtocolInfo
            // implements Serializable.
            bundle.putSerializable("protocol_info", source);
            try {
                Navigation.findNavController(view).navigate(R.id.action_login_main_to_protocol, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The login stops here; this method does not resume it after the user agrees.
            return;
        }

        // Without a view and its context there is nothing to authorize against.
        if (null == view || null == view.getContext()) {
            return;
        }
        // Loading is shown only when the context implements LoadingDialogHost.
        if (view.getContext() instanceof LoadingDialogHost) {
            ((LoadingDialogHost) view.getContext()).showLoading();
        }


        LoginEventLogger.sendLoginClick(this.getPlatform().getPlatformName(), false, null);
        LoginEventLogger.sendLogin(this.getPlatform().getPlatformName(), 0, "", false, "",
                GameSdkConfig.getLoginType());


        // The context is cast to Activity here and to LoginActivity in the callbacks, so this path
        // needs a view hosted in LoginActivity.
        AuthorizeServiceProvider.provideAuthorizeService().authorize((Activity) view.getContext(), getPlatform(), new AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse userInfo) {
                LoginViewModel model = ViewModelProviders.of((LoginActivity) view.getContext()).get(LoginViewModel.class);
                // LiveData.setValue must run on the main thread, so the authorization service has
                // to call back on it; observers of the login LiveData then receive the result.
                model.getLoginLiveData().setValue(userInfo);
                PreferenceUtils.putBoolean("is_auto_login", true, view.getContext().getApplicationContext());
            }

            @Override
            public void onFailed(int errCode, String errorMsg, String detailErrorInfo) {
                // The detail string is dropped, and -1 signals that no user id is known.
                onFailed(errCode, errorMsg, -1);
            }

            @Override
            public void onFailed(int errCode, String errorMsg, long ttUserId) {
                UserInfoResponse userInfoResponse = new UserInfoResponse();
                userInfoResponse.code = errCode;
                userInfoResponse.message = errorMsg;
                // A user id is attached only when one is known; -1 leaves data null.
                if (ttUserId != -1) {
                    UserInfoData data = new UserInfoData();
                    data.ttUserId = ttUserId;
                    userInfoResponse.data = data;
                }
                LoginViewModel model = ViewModelProviders.of((LoginActivity) view.getContext()).get(LoginViewModel.class);
                model.getLoginLiveData().setValue(userInfoResponse);
                PreferenceUtils.putBoolean("is_auto_login", false, view.getContext().getApplicationContext());
            }
        }, "normal", true);
    }

    /**
     * 处理按钮点击事件
     */
    public void onClickAction(View view, AuthCallback authCallback) {
        // A simpler variant: no agreement check, no events and no loading; the caller's callback
        // receives the result directly.
        if (null == view || view.getContext() == null) {
            return;
        }
        AuthorizeServiceProvider.provideAuthorizeService().authorize((Activity) view.getContext(), getPlatform(), authCallback, "normal");
    }

    /**
     * 授权的回调
     */
    public interface AuthCallback {
        /**
         * 授权成功后，返回的user info
         */
        void onSuccess(UserInfoResponse user);

        /**
         * 授权失败
         */
        void onFailed(int errCode, String errMsg, String detailErrorInfo);

        /**
         * 授权失败
         */
        default void onFailed(int errCode, String errMsg, long ttUserId) {

        }

    }

    /**
     * Adds no members to AuthCallback.
     */
    public interface LoginAuthCallback extends AuthCallback {


    }


    /**
     * On success it receives a token string; on error it receives only a message.
     */
    public interface TokenCallback {

        void onSuccess(String token);

        void onError(String errMsg);

    }
}
