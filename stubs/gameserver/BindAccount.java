// Part of the game-server stand-in (see GameServer): link a third-party account to the game account (sdk/bind/do_v3).
// The third-party account is the one the passport signed in on the device just before. One already linked to another
// game account answers -1014 with that account's id; with force=1 it moves to this one. A multi-bind game links
// several third-party accounts to one game account; in a single-bind game flag=1 ("change") replaces the one linked.
package gameserver;

import java.util.Collections;
import java.util.Map;

final class BindAccount implements Endpoint {
    private final Accounts accounts;

    BindAccount(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public String path() {
        return "sdk/bind/do_v3";
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        int bindType = Integer.parseInt(request.required("bind_type"));
        synchronized (accounts) {
            Accounts.Account account = accounts.byToken(request.param("token"));
            if (account == null || !String.valueOf(account.userId).equals(request.param("user_id"))) {
                return Endpoint.error(-1002, "session expired, please log in again");
            }
            long[] passportUser = accounts.passportUser(request.deviceId());
            if (passportUser == null || passportUser[0] != bindType) {
                return Endpoint.error(-1005, "no authorised account of this type to link");
            }
            Accounts.Account owner = accounts.byConnect(bindType, passportUser[1]);
            if (owner != null && owner != account) {
                if (!"1".equals(request.param("force"))) {
                    return error(-1014, "This account is already linked to another game account",
                            Collections.singletonMap("conflict_user_id", owner.userId));
                }
                owner.connects.remove(bindType);
            }
            if (!accounts.isMultiBind() && "1".equals(request.param("flag"))) {
                account.connects.keySet().removeIf(type -> type != Accounts.USER_TYPE_VISITOR);
            }
            account.connects.put(bindType, passportUser[1]);
            return Endpoint.ok(account.toData());
        }
    }

    private static Object error(int code, String message, Object data) {
        Map<String, Object> body = Endpoint.error(code, message);
        body.put("data", data);
        return body;
    }
}
