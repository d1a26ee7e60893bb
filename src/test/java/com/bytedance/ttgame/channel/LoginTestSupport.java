package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import com.google.gson.Gson;
import com.kakao.auth.KakaoSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.main.UserInfoDbHelper;
import app.toutiao.LoginConfig;
import gameserver.TestGameServer;

/** A game as the login tests play it: an initialised Channel, its activity, and callbacks that record the answer. */
public class LoginTestSupport {
    final Channel channel = new Channel();
    final Activity game;

    LoginTestSupport() throws Exception {
        TestGameServer.get();
        game = startGame(channel);
    }

    /** Channel.init on the application, an empty account history, and the game's activity (what a fresh game has). */
    public static Activity startGame(Channel channel) throws InterruptedException {
        // a fresh process: neither the SDK nor Kakao's SDK (its session, with earlier screens' callbacks) started yet
        BaseChannel.sIsInitialized = false;
        KakaoSDK.init(null);
        InitResult[] init = new InitResult[1];
        channel.init(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                init[0] = result;
            }

            @Override
            public void onFailed(int code, String message) {
                fail("init failed: " + code + " " + message);
            }
        });
        await(() -> init[0] != null);
        for (UserInfoData account : UserInfoDbHelper.getUserInfoDao().queryAll()) {
            UserInfoDbHelper.getUserInfoDao().deleteUser(account);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Channel.createVisitor: a new guest of this device logs in; its user id. */
    static long newGuest(Channel channel, Activity game) throws InterruptedException {
        Answer<UserInfoResult> login = new Answer<>();
        channel.createVisitor(game, login);
        openedScreen(game, LoginActivity.class);
        return login.await(true).data.getExtraData().getUserId();
    }

    /** The SDK screen the last call opened, created and shown. */
    <T extends Activity> T openedScreen(Class<T> type) {
        return openedScreen(game, type);
    }

    /** The SDK screen the last call from {@code from} opened, created and shown. */
    static <T extends Activity> T openedScreen(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The game configures LINE sign-in (LINE's login screen is the stand-in's). */
    static void configureLine() {
        LoginConfig.config.linePlatFormId = "line-app";
        LoginConfig.config.sLineChannelId = "line-channel";
        LoginConfig.config.sort = new ArrayList<>(Collections.singletonList("line"));
    }

    /** The user agrees on LINE's login screen that the SDK opened from this screen. */
    static void signInWithLine(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent lineLogin = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(lineLogin, Activity.RESULT_OK, lineLogin);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            fail("no answer in 10 s");
        }
    }

    /** Records the one answer of a game callback: success or failure, and its value. */
    static class Answer<T> implements IAccountCallback<T>, ISwitchCallback<T> {
        Boolean success;
        T value;
        T logout;

        @Override
        public void onSuccess(T result) {
            success = true;
            value = result;
        }

        @Override
        public void onFailed(T result) {
            success = false;
            value = result;
        }

        @Override
        public void onLogout(T result) {
            logout = result;
        }

        T await(boolean expectSuccess) throws InterruptedException {
            LoginTestSupport.await(() -> success != null);
            if (success != expectSuccess) {
                fail("expected " + (expectSuccess ? "success" : "failure") + ", got " + new Gson().toJson(value));
            }
            return value;
        }
    }
}
