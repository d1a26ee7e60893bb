// Part of the game-server stand-in (see GameServer): device registration. The SDK registers its device (the common
// parameter device_id) for the game's app key when it starts, and reads back {"code", "message", "did"}.
package gameserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class DeviceRegister implements Endpoint {
    private final Map<String, Set<String>> devicesByAppKey = new ConcurrentHashMap<>();

    @Override
    public String path() {
        return "gsdk/device/register";
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        String appKey = request.required("app_key");
        String deviceId = request.deviceId();
        devicesByAppKey.computeIfAbsent(appKey, key -> ConcurrentHashMap.newKeySet()).add(deviceId);
        Map<String, Object> body = Endpoint.error(0, "success");
        body.put("did", deviceId);
        return body;
    }
}
