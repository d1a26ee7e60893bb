package gameserver;

import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.io.IOException;

/**
 * The game-server stand-in of a test run: started once, and the SDK's hosts point at it. ChannelConstants reads
 * the host setting once, so a test that talks to the server gets it here before anything touches ChannelConstants.
 */
public final class TestGameServer {
    private static GameServer server;

    public static synchronized GameServer get() throws IOException {
        if (server == null) {
            server = GameServer.start(0);
            System.setProperty(ChannelConstants.SERVER_URL_PROPERTY, server.url());
        }
        if (!server.url().equals(ChannelConstants.BSDK_SERVER_URL)) {
            throw new IllegalStateException("ChannelConstants was loaded before the server started: "
                    + ChannelConstants.BSDK_SERVER_URL);
        }
        return server;
    }

    /** The device gets a new guest on the server, with nothing linked yet (other tests link platforms to guests). */
    public static void newGuestOnTheServer(String deviceId) throws IOException {
        get().accounts.newVisitor(deviceId);
    }
}
