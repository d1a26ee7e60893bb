// Part of the game-server stand-in (see GameServer): one path it answers.
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

interface Endpoint {
    /** The path without its leading slash, e.g. "sdk/account/visitor_login". */
    String path();

    /** The JSON body of the answer, usually {@link #ok} or {@link #error}. */
    Object handle(Request request) throws Request.BadRequest;

    static Map<String, Object> ok(Object data) {
        Map<String, Object> body = error(0, "success");
        body.put("data", data);
        return body;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        return body;
    }
}
