package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;
import com.ss.android.common.applog.TeaAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.Map;

import app.main.AccountManager2;
import gameserver.GameServer;
import gameserver.TestGameServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {
    private GameServer server;
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        server = TestGameServer.get();
        BaseChannel.sIsInitialized = false;
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void initAnswersWithTheDeviceIdAndTheSameOnASecondCall() throws Exception {
        Channel channel = new Channel();
        String did = init(channel);
        assertEquals(TeaAgent.getServerDeviceId(), did);
        assertEquals(did, init(channel));
    }

    @Test
    public void initWithoutAnIapKeyFailsAsThePayModuleRequires() {
        Channel channel = new Channel() {
            @Override
            protected SdkConfig readConfig(Context context) {
                SdkConfig config = super.readConfig(context);
                ((Map<?, ?>) ((Map<?, ?>) config.channelConfig).get("pay")).remove("iap_key");
                return config;
            }
        };
        assertThrows(IllegalArgumentException.class, () -> channel.init(RuntimeEnvironment.getApplication(), failOnAnswer()));
    }

    @Test
    public void homeActivityInitFetchesTheCloudConfig() throws Exception {
        server.settings.put("logo_url", "http://127.0.0.1/logo.png");
        Channel channel = new Channel();
        init(channel);
        channel.initOnHomeActivity(Robolectric.buildActivity(Activity.class).setup().get());
        LoginTestSupport.await(() -> AccountManager2.getInstance().getLogoUrl() != null);
        assertEquals("http://127.0.0.1/logo.png", AccountManager2.getInstance().getLogoUrl());
    }

    @Test
    public void accountCallsBeforeInitAreIgnored() {
        Channel channel = new Channel();
        channel.setupFacebookAutoEnabled(true);
        channel.verifyActivationCodeWithoutUI("code", null);
    }

    @Test
    public void changeLanguageSwitchesTheSdkTexts() {
        new Channel().changeLanguage(RuntimeEnvironment.getApplication(), "ja");
        assertEquals("ja", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** Channel.init on the application, waiting for InitCallback.onSuccess; returns the device id it gave. */
    private static String init(Channel channel) throws InterruptedException {
        InitResult[] answer = new InitResult[1];
        channel.init(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(int code, String message) {
                fail("init failed: " + code + " " + message);
            }
        });
        LoginTestSupport.await(() -> answer[0] != null);
        return answer[0].did;
    }

    private static InitCallback failOnAnswer() {
        return new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                fail("init succeeded without an iap key");
            }

            @Override
            public void onFailed(int code, String message) {
                fail("init answered " + code + " " + message + " instead of throwing");
            }
        };
    }
}
