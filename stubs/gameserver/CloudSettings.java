// Part of the game-server stand-in (see GameServer): the account settings the server configures for the game
// (cloud config, GET service/settings/v3/). A test or the sample sets them through GameServer.settings.
package gameserver;

import java.util.Map;

final class CloudSettings implements Endpoint {
    private final Map<String, Object> settings;

    CloudSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    @Override
    public String path() {
        return "service/settings/v3/";
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        request.deviceId();
        return Endpoint.ok(settings);
    }
}
