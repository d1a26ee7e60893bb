// Part of the game-server stand-in (see GameServer): the play limits a game sets for a minor's account
// (gsdk/minors/set_limit) and reads back (gsdk/minors/get_limit), kept per account.
package gameserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class MinorLimits {
    private static final String[] FIELDS = {"pre_verification_age", "cur_verification_duration", "limit_mode"};

    private final Accounts accounts;
    private final Map<Long, Map<String, String>> limits = new HashMap<>();

    MinorLimits(Accounts accounts) {
        this.accounts = accounts;
    }

    synchronized Object set(Request request) throws Request.BadRequest {
        Accounts.Account account = accounts.byToken(request.param("token"));
        if (account == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        Map<String, String> limit = new LinkedHashMap<>();
        for (String field : FIELDS) {
            limit.put(field, request.required(field));
        }
        limits.put(account.userId, limit);
        return Endpoint.ok(limit);
    }

    synchronized Object get(Request request) throws Request.BadRequest {
        request.required("ticket");
        Accounts.Account account = accounts.byToken(request.param("token"));
        if (account == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        Map<String, Object> limit = new LinkedHashMap<>(limits.getOrDefault(account.userId, new HashMap<>()));
        // Echoed so that the caller can tell this answer from a replayed one
        limit.put("random_str", request.param("random_str"));
        return Endpoint.ok(limit);
    }
}
