/*
 * Reruns the login that matches a user type after a token timeout, after first setting the login
 * type to "history". Type 1 repeats visitor login. Types 5 to 10 repeat platform authorization and
 * log a login event. Any other type only changes the login type.
 */
package app.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class LoginRedirector {
    public static void tokenTimeoutAuthLogin(Activity activity, int type) {
        GameSdkConfig.setLoginType("history");
        switch (type) {
            case 1:
                LoginLauncher.visitorLogin(activity);
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                LoginLauncher.thirdAuthLogin(activity, type, false);
                // sendLogin runs right after authorization starts, without waiting for its result.
                LoginEventLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(type), 1,
                        "", false, "", "history");
                break;
            // Type 5 differs from 6 to 10 only in one step: it first signs out through
            // GoogleService when the config's channel op is "bsdkintl" and such a service is
            // registered. A null config skips the sign-out.
            case 5:
                // 国际渠道下先退出已有的 Google 登录
                if (null != SdkCoreData.getInstance().getConfig() &&
                        SdkCoreData.getInstance().getConfig().getChannelOp().equals("bsdkintl")) {
                    GoogleService googleService = ServiceRegistry.getService(GoogleService.class);
                    if (null != googleService) {
                        googleService.googleSignOut();
                    }
                }
                LoginLauncher.thirdAuthLogin(activity, type, false);
                LoginEventLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(type), 1,
                        "", false, "", "history");
                break;

            default:
                break;
        }
    }
}
