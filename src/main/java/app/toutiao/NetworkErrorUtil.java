/*
 * Classifies account result codes and builds failed UserInfoResponse objects. Localized messages
 * are read through the application context from SdkCoreData. The token and visitor-binding checks
 * compare against ErrorCodes values, and the network-error toast and response share one string
 * resource.
 */
package app.toutiao;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class NetworkErrorUtil {
    /**
     * True only for -1002, -1003 and -1004, so -1005 (BIND_ERROR), for example, gives false.
     */
    public static boolean isTokenError(int code) {
        switch (code) {
            case ErrorCodes.SESSION_EXPIRED_ERROR:
            case ErrorCodes.TOKEN_EXPIRED_ERROR:
            case ErrorCodes.TOKEN_NOTMATCH_ERROR:
                return true;
            default:
                return false;
        }
    }

    public static void showNetworkErrorToast() {
        // Initialises PlatformDebug with the app context on every call before showing the toast.
        PlatformDebug.init(SdkCoreData.getInstance().getAppContext());
        PlatformDebug.showToast(SdkCoreData.getInstance().getAppContext(), getStringRes(R.string.gsdk_account_network_error));
    }

    public static UserInfoResponse failWithNetWorkError() {
        UserInfoResponse response = new UserInfoResponse();
        response.code = ErrorCodes.NETWORK_ERROR;
        response.message = getStringRes(R.string.gsdk_account_network_error);
        return response;
    }

    /**
     * The code is AUTH_AUTHORIZATION (-100001), the message is used as given, and data is not set.
     */
    public static UserInfoResponse authTriFailure(String message) {
        UserInfoResponse response = new UserInfoResponse();
        response.code = ErrorCodes.AUTH_AUTHORIZATION;
        response.message = message;
        return response;
    }

    private static String getStringRes(int resId) {
        // Uses the application context, so the string follows the app's current configuration
        // rather than any activity's.
        return SdkCoreData.getInstance().getAppContext().getResources().getString(resId);
    }

    public static boolean isNeedBindVisitor(int code) {
        // Only -1011 matches; errcode_1011 holds the same value.
        if (code == ErrorCodes.NEED_BIND_VISITOR) {
            return true;
        }
        return false;
    }

}
