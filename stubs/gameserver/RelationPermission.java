// Part of the game-server stand-in (see GameServer): whether the player let the game see their friends on a platform
// (relation/auth/permission): yes when the account named by the access token is linked to that platform.
package gameserver;

import java.util.Collections;

final class RelationPermission implements Endpoint {
    private final Accounts accounts;

    RelationPermission(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public String path() {
        return "relation/auth/permission";
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        int platform = Integer.parseInt(request.required("platform_code"));
        Accounts.Account account = accounts.byToken(request.param("access_token"));
        if (account == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        synchronized (accounts) {
            return Endpoint.ok(Collections.singletonMap("has_permission", account.connects.containsKey(platform)));
        }
    }
}
