/*
 * Registers third-party login providers at startup and starts their sign-in flows on request. init
 * reads the shared LoginConfig and, for each provider whose platform id is non-empty, registers
 * that provider's config with ServiceRegistry and stores the id on the matching PlatformType
 * constant. authorize checks the same id again. It then hands the provider's service a callback
 * from AccountLoginManager2 and keeps the returned session in pendingSession. The host forwards
 * its activity result to onActivityResult, which passes the result to that session once and then
 * clears it. init therefore has to run before authorize.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;

import timber.log.Timber;

/**
 * One instance tracks at most one provider session at a time, because each successful authorize
 * call overwrites pendingSession.
 */
public class AccountPlatformAuthorizer implements AuthorizeProvider {

    /**
     * Friends permission, requested next to public_profile only when facebook_friend_permission is
     * set in LoginConfig.
     */
    public static final String USER_FRIENDS = "user_friends";
    /**
     * Session returned by the latest provider authorize call. It is replaced by the next call and
     * cleared by the next onActivityResult, so starting a second flow before the first result
     * arrives drops the first session.
     */
    private PlatformSession pendingSession;

    @Override
    public void init(Context context) {

        // AccountSdk is set up before any provider, with AccountSdkHost supplying its network
        // client, event monitor, captcha and security hooks.
        AccountSdk.init(new AccountSdkHost(context));

        // init facebook config
        if (!TextUtils.isEmpty(LoginConfig.config.facebookPlatFormId)) {
            // For Facebook, automatic init and app event logging are switched off before its
            // config is registered.
            SdkFlags.isAutoInit = false;
            SdkFlags.isEnableLogAppEvent = false;
            ServiceRegistry.init(context, new FacebookConfig[] {
                    new FacebookConfig()
            });
            // The id lives on the enum constant, so every later reader of PlatformType.Facebook,
            // including authorize below, sees it for the rest of the process.
            PlatformType.Facebook.setPlatformId(LoginConfig.config.facebookPlatFormId);
        }

        // init google config
        if (!TextUtils.isEmpty(LoginConfig.config.googlePlatFormId)) {
            // Google needs two registrations: the client config with sGoogleAppId, and an OAuth
            // config with the authorization endpoint, the token endpoint and sGoogleWebAppId.
            ServiceRegistry.init(context, new GoogleConfig[] {
                    new GoogleConfig(LoginConfig.config.sGoogleAppId)
            });
            ServiceRegistry.init(context, new GoogleOAuthConfig[] {
                    new GoogleOAuthConfig("https://accounts.google.com/o/oauth2/v2/auth",
                            "https://www.googleapis.com/oauth2/v4/token",
                            LoginConfig.config.sGoogleWebAppId)
            });
            PlatformType.Google.setPlatformId(LoginConfig.config.googlePlatFormId);
        }

        // init line config
        if (!TextUtils.isEmpty(LoginConfig.config.linePlatFormId)) {
            ServiceRegistry.init(context, new LineConfig[] {
                    new LineConfig(LoginConfig.config.sLineChannelId)
            });
            PlatformType.Line.setPlatformId(LoginConfig.config.linePlatFormId);
        }

        // init twitter config
        if (!TextUtils.isEmpty(LoginConfig.config.twitterPlatFormId)) {
            // Twitter is the only provider here whose config is given a key and secret pair.
            ServiceRegistry.init(context, new TwitterPlatform[] {
                    new TwitterPlatform(LoginConfig.config.sTwitterKey,
                            LoginConfig.config.sTwitterSecret)
            });
            PlatformType.Twitter.setPlatformId(LoginConfig.config.twitterPlatFormId);
        }

        // init kakao talk config
        if (!TextUtils.isEmpty(LoginConfig.config.kakaoTalkPlatFormId)) {
            // Kakao and VK are registered with default-constructed configs; only their platform
            // ids come from LoginConfig.
            ServiceRegistry.init(context, new KakaoConfig[] {
                    new KakaoConfig()
            });
            PlatformType.Kakao.setPlatformId(LoginConfig.config.kakaoTalkPlatFormId);
        }

        // init vk config
        if (!TextUtils.isEmpty(LoginConfig.config.vkPlatFormId)) {
            ServiceRegistry.init(context, new VkConfig[] {
                    new VkConfig()
            });
            PlatformType.Vk.setPlatformId(LoginConfig.config.vkPlatFormId);
        }

    }

    @Override
    public void authorize(Activity activity, PlatformType platformType, @NonNull LoginPlatform.AuthCallback authListener, String lastLoginType, boolean isExecuteByFastLogin) {
        // A null type gets the same placeholder toast as the unhandled enum values, with no
        // failure report.
        if (platformType == null) {
            Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (platformType) {
            case Facebook:
                if (TextUtils.isEmpty(LoginConfig.config.facebookPlatFormId)) {
                    reportAuthFailure(platformType, activity);
                    return;
                }
                // With the flag set the request asks for public_profile and user_friends;
                // otherwise it asks for public_profile alone. Both branches keep the session for
                // the activity result.
                if (LoginConfig.config.facebook_friend_permission) {
                    pendingSession = ServiceRegistry.getService(FacebookService.class).loginWithReadPermissions(activity,
                            ListUtils.withList(new String[] {
                                    "public_profile",
                                    USER_FRIENDS}), AccountLoginManager2.getInstance().authorizeCallback(activity, platformType, authListener, lastLoginType, isExecuteByFastLogin));
                } else {
                    pendingSession = ServiceRegistry.getService(FacebookService.class).loginWithReadPermissions(activity,
                            ListUtils.withList(new String[] {"public_profile"}),
                            AccountLoginManager2.getInstance().authorizeCallback(
                                    activity,
                                    platformType,
                                    authListener,
                                    lastLoginType,
                                    isExecuteByFastLogin));
                }
                break;
            case Google:
                if (TextUtils.isEmpty(LoginConfig.config.googlePlatFormId)) {
                    reportAuthFailure(platformType, activity);
                    return;
                }
                // Sets auth mode 1 on the shared Google constant before the same mode is passed to
                // the service. The value stays on the enum after this call returns.
                platformType.setAuth(1);
                // If a NullPointerException escapes this call, it is logged under the GSDK tag and
                // reported as an auth failure. pendingSession then keeps its previous value,
                // because the assignment never completes.
                try {
                    pendingSession = ServiceRegistry.getService(GoogleService.class).authorize(activity, 1, AccountLoginManager2.getInstance().authorizeCallback(activity, platformType, authListener, lastLoginType, isExecuteByFastLogin));
                } catch(NullPointerException e) {
                    Timber.tag("GSDK").e(e.getLocalizedMessage());
                    reportAuthFailure(platformType, activity);
                }
                break;
            case Line:
                if (TextUtils.isEmpty(LoginConfig.config.linePlatFormId)) {
                    reportAuthFailure(platformType, activity);
                    return;
                }
                pendingSession = ServiceRegistry.getService(LineService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platformType, authListener, lastLoginType, isExecuteByFastLogin));
                break;
            case Twitter:
                if (TextUtils.isEmpty(LoginConfig.config.twitterPlatFormId)) {
                    reportAuthFailure(platformType, activity);
                    return;
                }
                pendingSession = ServiceRegistry.getService(TwitterService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platformType, authListener, lastLoginType, isExecuteByFastLogin));
                break;
            case Kakao:
                if (TextUtils.isEmpty(LoginConfig.config.kakaoTalkPlatFormId)) {
                    reportAuthFailure(platformType, activity);
                    return;
                }
                pendingSession = ServiceRegistry.getService(KakaoService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platformType, authListener, lastLoginType, isExecuteByFastLogin));
                break;
            case Vk:
                if (TextUtils.isEmpty(LoginConfig.config.vkPlatFormId)) {
                    reportAuthFailure(platformType, activity);
                    return;
                }
                pendingSession = ServiceRegistry.getService(VkService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platformType, authListener, lastLoginType, isExecuteByFastLogin));
                break;
            // Tiktok and SuccessionCode land here: a toast only, with no service call and no
            // failure report.
            default:
                Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void authorize(Activity activity, PlatformType platformType, LoginPlatform.AuthCallback authListener, String lastLoginType) {
        // The four-argument form delegates to the full form with isExecuteByFastLogin set to
        // false.
        this.authorize(activity,platformType,authListener,lastLoginType,false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request code, is handed to the pending session and consumes it.
        // The field is cleared even when it was already null.
        if (pendingSession != null) {
            pendingSession.onActivityResult(requestCode, resultCode, data);
        }
        pendingSession = null;
    }

    /**
     * Returns a new callback that only logs and forwards to PlatformDebug, without touching login
     * state.
     */
    public static PassportAuthCallbackResult simpleCallback() {
        return new PassportAuthCallbackResult() {
            @Override
            public void onSuccess(Bundle bundle) {
                Timber.tag("lmarsh").d("onSuccess: ");
                PlatformDebug.onSuccess(bundle);
            }

            @Override
            public void onError(PlatformError platformError) {
                Timber.tag("lmarsh").d("onError: ");
                // A null error is logged but not forwarded. Otherwise the text is "error", the
                // code and the message joined by spaces, e.g. code 4 and message timeout give
                // "error 4 timeout".
                if (platformError == null) {
                    return;
                }
                String errorMsg = "error " + platformError.platformErrorCode + " " + platformError.platformErrorMsg;
                PlatformDebug.onError(errorMsg);
            }
        };
    }

    /**
     * The dialog is dismissed and the toast shown only when the context is a BaseGameActivity. The
     * failure is recorded for any non-null context.
     */
    private void reportAuthFailure(PlatformType platFormType, Context context) {
        if (context instanceof BaseGameActivity) {
            ((BaseGameActivity) context).dismissLoadingDialog();
            Toast.makeText(context, R.string.gsdk_account_authorization_failure, Toast.LENGTH_SHORT).show();
        }
        if (context != null) {
            // Reported with PASSPORT_AUTH_ERROR and detail code -100001. The platform name is
            // derived by mapping the PlatformType to a user type and back to a name.
            LoginMonitor.authLoginFailMonitor(ErrorCodes.PASSPORT_AUTH_ERROR, "-100001", context.getResources().getString(R.string.gsdk_account_authorization_failure),
                    PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(platFormType)), "passport_fail");
        }
    }
}
