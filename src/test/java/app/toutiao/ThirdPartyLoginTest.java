package app.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.bytedance.ttgame.channel.Channel;
import com.bytedance.ttgame.channel.LoginTestSupport;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.Scanner;

import gameserver.GameServer;
import gameserver.TestGameServer;

/**
 * Channel.loginNoUI(activity, type) for each third-party platform. The platform's authorize screen answers
 * (the real Facebook / VK SDK reading the result the test hands back, the Kakao / LINE / Twitter stand-ins, Google's
 * OAuth stand-in endpoints), the token reaches the passport stand-in, and the game's callback gets the SDK user.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private GameServer server;
    private final Channel channel = new Channel();
    private Activity game;
    private UserInfoResult success;
    private UserInfoResult failure;

    @Before
    public void setUp() throws Exception {
        server = TestGameServer.get();
        System.setProperty(GoogleOAuthConfig.AUTHORIZE_URL_PROPERTY, server.url() + "o/oauth2/v2/auth");
        System.setProperty(GoogleOAuthConfig.TOKEN_URL_PROPERTY, server.url() + "oauth2/v4/token");
        FacebookSdk.setApplicationId("4242");
        FacebookSdk.setExecutor(task -> { });
        // the SDK started on this test's application, with no account history yet
        game = LoginTestSupport.startGame(channel);
        // a LINE user that no other test has linked to a game account
        LineLoginApi.userId = "line-user-" + System.nanoTime();
        // the platforms this game signs in with (the account part of its config)
        LoginConfig config = LoginConfig.config;
        config.facebookPlatFormId = "fb-1";
        config.googlePlatFormId = "gg-1";
        config.sGoogleAppId = "g-app";
        config.sGoogleWebAppId = "g-web";
        config.linePlatFormId = "ln-1";
        config.sLineChannelId = "line-channel";
        config.twitterPlatFormId = "tw-1";
        config.sTwitterKey = "tw-key";
        config.sTwitterSecret = "tw-secret";
        config.kakaoTalkPlatFormId = "kk-1";
        config.vkPlatFormId = "vk-1";
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(new ComponentName(game, "com.facebook.FacebookActivity"));
    }

    @After
    public void tearDown() {
        // other tests' games sign in with no third-party platform
        LoginConfig config = LoginConfig.config;
        config.facebookPlatFormId = config.googlePlatFormId = config.linePlatFormId = null;
        config.twitterPlatFormId = config.kakaoTalkPlatFormId = config.vkPlatFormId = null;
    }

    /** Starts Channel.loginNoUI and returns the SDK's LoginActivity, which has asked the platform to authorize. */
    private LoginActivity loginNoUI(int type) {
        channel.loginNoUI(game, type, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                success = result;
            }

            @Override
            public void onFailed(UserInfoResult result) {
                failure = result;
            }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    private void answer(LoginActivity login, int resultCode, Intent data) throws Exception {
        Intent authorize = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(authorize, resultCode, data == null && resultCode == Activity.RESULT_OK ? authorize : data);
        for (int i = 0; i < 200 && success == null && failure == null; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private void assertLoggedIn(int userType) {
        assertNull(failure == null ? null : failure.code + " " + failure.message, failure);
        assertNotNull(success);
        assertEquals(0, success.code);
        assertEquals(userType, AccountLoginManager2.getInstance().getTTUserInfo().getUserType());
        assertTrue(AccountLoginManager2.getInstance().getTTUserInfo().getUserId() > 0);
        assertNotNull("the passport session", TokenManager.getToken());
    }

    @Test
    public void kakaoLineAndTwitterSignInThroughThePassport() throws Exception {
        answer(loginNoUI(9), Activity.RESULT_OK, null);
        assertLoggedIn(9);
        success = null;
        answer(loginNoUI(8), Activity.RESULT_OK, null);
        assertLoggedIn(8);
        success = null;
        answer(loginNoUI(7), Activity.RESULT_OK, null);
        assertLoggedIn(7);
    }

    @Test
    public void facebookSignsInThroughThePassport() throws Exception {
        LoginActivity login = loginNoUI(6);
        Intent authorize = shadowOf(login).peekNextStartedActivityForResult().intent;
        Parcelable request = authorize.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("facebook:1001", "4242", "1001", Collections.singletonList("public_profile"),
                null, null, null, new Date(System.currentTimeMillis() + 3600_000L), null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        answer(login, Activity.RESULT_OK, data);
        assertLoggedIn(6);
    }

    @Test
    public void vkSignsInThroughThePassport() throws Exception {
        answer(loginNoUI(10), Activity.RESULT_OK,
                new Intent().putExtra("extra-token-data", "access_token=vk:2002&user_id=2002&created=1"));
        assertLoggedIn(10);
    }

    @Test
    public void googleSignsInWithTheCodeFromItsAuthorizePage() throws Exception {
        LoginActivity login = loginNoUI(5);
        Uri page = shadowOf(login).peekNextStartedActivityForResult().intent.getData();
        String body;
        try (InputStream in = new URL(page + "&login_hint=g5").openStream()) {
            body = new Scanner(in).useDelimiter("\\A").next();
        }
        answer(login, Activity.RESULT_OK, new Intent().setData(Uri.parse(new JSONObject(body).getString("redirect"))));
        assertLoggedIn(5);
    }

    @Test
    public void aCancelledAuthorizeTakesTheCancelPath() throws Exception {
        answer(loginNoUI(8), Activity.RESULT_CANCELED, null);
        assertNull(success);
        assertNotNull(failure);
        assertEquals(ErrorCodeManager.getAuthLoginErrorGCode(ErrorCodes.PASSPORT_AUTHLOGIN_CANCEL), failure.code);
    }

    @Test
    public void aPlatformTheGameDidNotConfigureFailsAsReportAuthFailureDoes() throws Exception {
        LoginConfig.config.linePlatFormId = "";
        LoginActivity login = loginNoUI(8);
        idle();
        assertEquals(login.getString(com.bytedance.ttgame.channel.R.string.gsdk_account_authorization_failure),
                ShadowToast.getTextOfLatestToast());
        assertNull(success);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
