// Part of the game-server stand-in (see GameServer): the login endpoints of the account and channel servers (visitor
// status, auto login, succession codes, connect, fusion user info, channel login and logout). Succession codes and
// the channel sessions (a user id and its token, from a channel login to its logout) are kept here; the accounts are
// the server's.
package gameserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LoginEndpoints {
    private final Accounts accounts;
    private final ActivationCodes activationCodes;
    /** user id -> {succession id, succession code} */
    private final Map<Long, String[]> codes = new HashMap<>();
    /** "user id:token" of each account logged in to the channel */
    private final Set<String> channelSessions = ConcurrentHashMap.newKeySet();

    private LoginEndpoints(Accounts accounts, ActivationCodes activationCodes) {
        this.accounts = accounts;
        this.activationCodes = activationCodes;
    }

    static List<Endpoint> all(Accounts accounts, ActivationCodes activationCodes) {
        LoginEndpoints login = new LoginEndpoints(accounts, activationCodes);
        return Arrays.asList(
                new Route("sdk/account/visitor_status", login::visitorStatus),
                new Route("sdk/account/auto_login", login::autoLogin),
                new Route("sdk/account/create_code", login::saveCode),
                new Route("sdk/account/change_code", login::saveCode),
                new Route("sdk/account/query_code", login::queryCode),
                new Route("sdk/account/code_login", login::codeLogin),
                new Route("sdk/bind/connect", login::connect),
                new Route("gsdk/account/fusion_user_info", login::fusionUserInfo),
                new Route("gsdk/account/login", login::channelLogin),
                new Route("gsdk/account/logout", login::channelLogout));
    }

    /** Whether the device's visitor is bound to a platform, and which. */
    private Object visitorStatus(Request request) throws Request.BadRequest {
        Accounts.Account visitor = accounts.visitor(request.deviceId());
        boolean bound = visitor != null && visitor.connects.size() > 1;
        Map<String, Object> status = new HashMap<>();
        status.put("bind_status", bound);
        if (bound) {
            status.put("bind_user_id", String.valueOf(visitor.userId));
            status.put("bind_type", new ArrayList<>(visitor.connects.keySet()).get(1));
        }
        return Endpoint.ok(status);
    }

    private Object autoLogin(Request request) throws Request.BadRequest {
        Accounts.Account account = accounts.byToken(request.required("token"));
        if (account == null || account.userId != Long.parseLong(request.required("user_id"))) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        return Endpoint.ok(account.toData());
    }

    private synchronized Object saveCode(Request request) throws Request.BadRequest {
        Accounts.Account account = accounts.byToken(request.required("token"));
        if (account == null) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        codes.put(account.userId, new String[]{"SC" + account.userId, request.required("succession_code")});
        return queryCode(request);
    }

    private synchronized Object queryCode(Request request) throws Request.BadRequest {
        Accounts.Account account = accounts.byToken(request.required("token"));
        if (account == null) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        String[] code = codes.get(account.userId);
        if (code == null) {
            return Endpoint.error(-1015, "no succession code yet");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("succession_id", code[0]);
        data.put("succession_code", code[1]);
        return Endpoint.ok(data);
    }

    private synchronized Object codeLogin(Request request) throws Request.BadRequest {
        String[] given = {request.required("succession_id"), request.required("succession_code")};
        for (Map.Entry<Long, String[]> code : codes.entrySet()) {
            Accounts.Account account = accounts.byId(code.getKey());
            if (Arrays.equals(given, code.getValue()) && account != null) {
                return Endpoint.ok(account.toData());
            }
        }
        return Endpoint.error(-1016, "wrong succession id or code");
    }

    /** Connects the platform account signed in through the passport on this device to the game account. */
    private Object connect(Request request) throws Request.BadRequest {
        Accounts.Account account = accounts.byId(Long.parseLong(request.required("user_id")));
        int platform = Integer.parseInt(request.required("connect_type"));
        long[] passportUser = accounts.passportUser(request.deviceId());
        if (account == null) {
            return Endpoint.error(-1003, "account not found");
        }
        if (passportUser == null || passportUser[0] != platform) {
            return Endpoint.error(-1002, "not signed in with that platform");
        }
        // the platform account's own game account (made by its login) gives the platform up; one linked to more doesn't
        Accounts.Account owner = accounts.byConnect(platform, passportUser[1]);
        if (owner != null && owner != account && owner.connects.size() > 1) {
            return Endpoint.error(-1014, "that platform account already belongs to a game account");
        }
        if (owner != null) {
            owner.connects.remove(platform);
        }
        account.connects.put(platform, passportUser[1]);
        return Endpoint.ok(account.toData());
    }

    private Object fusionUserInfo(Request request) throws Request.BadRequest {
        Accounts.Account account = accounts.byId(Long.parseLong(request.required("user_id")));
        return account == null ? Endpoint.error(-1003, "account not found") : Endpoint.ok(new HashMap<>());
    }

    private Object channelLogin(Request request) throws Request.BadRequest {
        Map<?, ?> data = new Gson().fromJson(request.required("data"), Map.class);
        Accounts.Account account = accounts.byToken(String.valueOf(data.get("token")));
        if (account == null || !String.valueOf(account.userId).equals(String.valueOf(data.get("user_id")))) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        // held until the account is activated (ActivationCodes)
        Object held = activationCodes.check(account.userId, request.param("activation_code"));
        if (held != null) {
            return held;
        }
        channelSessions.add(account.userId + ":" + account.token);
        return Endpoint.ok(null);
    }

    private Object channelLogout(Request request) throws Request.BadRequest {
        request.required("channel_id");
        if (!channelSessions.remove(request.param("user_id") + ":" + request.param("token"))) {
            return Endpoint.error(-1002, "not logged in");
        }
        return Endpoint.ok(null);
    }
}
