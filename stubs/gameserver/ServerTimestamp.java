// Part of the game-server stand-in (see GameServer): the server's clock in seconds, which the age gate reads instead of
// the device's (gsdk/age_gate/server_timestamp).
package gameserver;

import java.util.Collections;

final class ServerTimestamp implements Endpoint {
    @Override
    public String path() {
        return "gsdk/age_gate/server_timestamp";
    }

    @Override
    public Object handle(Request request) {
        return Endpoint.ok(Collections.singletonMap("timestamp", System.currentTimeMillis() / 1000));
    }
}
