package com.bytedance.ttgame.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.ss.android.common.applog.TeaAgent;


import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.toutiao.AccountLoginManager2;
import gameserver.Accounts;
import gameserver.GameServer;
import gameserver.TestGameServer;

/**
 * A game as the account tests play it: a Channel started with LINE as its one login platform (the LINE stand-in signs
 * in {@link LineLoginApi#userId}), the game's activity, a logged-in guest, and callbacks that record the answer.
 */
class AccountTestSupport {
    static final int LINE = 8;
    final GameServer server;
    final Channel channel = new Channel() {
        @Override
        @SuppressWarnings("unchecked")
        protected SdkConfig readConfig(Context context) {
            SdkConfig config = super.readConfig(context);
            Map<String, Object> account = (Map<String, Object>) ((Map<?, ?>) config.channelConfig).get("account");
            account.put("sort", Arrays.asList("line"));
            account.put("linePlatFormId", "test-line-platform");
            account.put("lineChannelId", "test-line-channel");
            return config;
        }
    };
    final Activity game;

    AccountTestSupport() throws Exception {
        server = TestGameServer.get();
        server.activationCodes.setRequired(false);
        // a fresh process: nobody logged in
        GameSdkConfig.resetUserInfo();
        AccountLoginManager2.getInstance().setTTUserInfo(null);
        game = LoginTestSupport.startGame(channel);
    }

    /** Logs a new guest of this device in (Channel.createVisitor) and returns its server account. */
    Accounts.Account newGuest() throws Exception {
        LoginTestSupport.newGuest(channel, game);
        return server.accounts.visitor(TeaAgent.getServerDeviceId());
    }

    /** A LINE account no other test has signed in with. */
    static String newLineUser() {
        return "line-user-" + System.nanoTime();
    }

    /** The LINE login screen the SDK screen opened answers: the user signs in as {@code lineUser}. */
    static void signInWithLine(Activity screen, String lineUser) throws InterruptedException {
        signIn(screen, LineLoginApi.EXTRA_ACCESS_TOKEN, "line:" + lineUser);
    }

    /** The platform login screen the SDK screen opened answers OK, with the token under the platform's extra. */
    static void signIn(Activity screen, String tokenExtra, String token) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        login.putExtra(tokenExtra, token);
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, login);
    }

    /** Channel.authBindNoUI with LINE, the LINE screen signing in {@code lineUser}; the game's callback. */
    Answer<UserInfoResult> bindLine(String lineUser) throws Exception {
        Answer<UserInfoResult> bind = new Answer<>();
        channel.authBindNoUI(game, LINE, bind);
        signInWithLine(LoginTestSupport.openedScreen(game, AccountManagementActivity.class), lineUser);
        await(() -> bind.success != null);
        return bind;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        LoginTestSupport.await(done);
    }

    /** Records the one answer of a game callback (also of the SDK's own ICallback). */
    static class Answer<T> extends LoginTestSupport.Answer<T> implements ICallback<T> {
    }
}
