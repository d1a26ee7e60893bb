package com.example.samplegame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import gameserver.TestGameServer;

/**
 * Runs the sample game under Robolectric (mvn -B test -Psample): the server stand-in on 127.0.0.1, the game's home
 * screen, and what came back from the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class RunSampleGame {

    @Test
    public void run() throws Exception {
        GameServer server = TestGameServer.get();
        System.out.println("server stand-in: " + server.url());
        SampleGameActivity game = Robolectric.buildActivity(SampleGameActivity.class).setup().get();
        for (int i = 0; i < 1000 && game.log.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.print(game.log);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
