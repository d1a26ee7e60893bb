// Part of the game-server stand-in (see GameServer): the login endpoints of the account and channel servers (visitor
// status, auto login, succession codes, connect, fusion user info, channel login and logout). An account is known
// from its visitor login on a device; its succession code and connected platforms are kept here.
package gameserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoginEndpoints {
    interface Handler {
        Object handle(Request request) throws Request.BadRequest;
    }

    private static final class Known {
        final Accounts.Account account;
        final Map<Integer, Long> connects = new LinkedHashMap<>();
        String successionId;
        String successionCode;

        Known(Accounts.Account account) {
            this.account = account;
            connects.put(account.userType, account.userId);
        }
    }

    private final Accounts accounts;
    private final Map<Long, Known> known = new HashMap<>();

    private LoginEndpoints(Accounts accounts) {
        this.accounts = accounts;
    }

    static List<Endpoint> all(Accounts accounts) {
        LoginEndpoints login = new LoginEndpoints(accounts);
        return Arrays.asList(
                route("sdk/account/visitor_status", login::visitorStatus),
                route("sdk/account/auto_login", login::autoLogin),
                route("sdk/account/create_code", login::saveCode),
                route("sdk/account/change_code", login::saveCode),
                route("sdk/account/query_code", login::queryCode),
                route("sdk/account/code_login", login::codeLogin),
                route("sdk/bind/connect", login::connect),
                route("gsdk/account/fusion_user_info", login::fusionUserInfo),
                route("gsdk/account/login", login::channelLogin),
                route("gsdk/account/logout", login::channelLogout));
    }

    private static Endpoint route(String path, Handler handler) {
        return new Endpoint() {
            @Override
            public String path() {
                return path;
            }

            @Override
            public Object handle(Request request) throws Request.BadRequest {
                synchronized (LoginEndpoints.class) {
                    return handler.handle(request);
                }
            }
        };
    }

    private Object visitorStatus(Request request) throws Request.BadRequest {
        Known visitor = byId(request, -1);
        Map<String, Object> status = new HashMap<>();
        status.put("bind_status", visitor != null && visitor.connects.size() > 1);
        if (visitor != null && visitor.connects.size() > 1) {
            status.put("bind_user_id", String.valueOf(visitor.account.userId));
            status.put("bind_type", new ArrayList<>(visitor.connects.keySet()).get(1));
        }
        return Endpoint.ok(status);
    }

    private Object autoLogin(Request request) throws Request.BadRequest {
        Known account = byToken(request);
        if (account == null || account.account.userId != Long.parseLong(request.required("user_id"))) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        return Endpoint.ok(data(account));
    }

    private Object saveCode(Request request) throws Request.BadRequest {
        Known account = byToken(request);
        if (account == null) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        account.successionCode = request.required("succession_code");
        if (account.successionId == null) {
            account.successionId = "SC" + account.account.userId;
        }
        return queryCode(request);
    }

    private Object queryCode(Request request) throws Request.BadRequest {
        Known account = byToken(request);
        if (account == null) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        if (account.successionCode == null) {
            return Endpoint.error(-1015, "no succession code yet");
        }
        Map<String, Object> code = new HashMap<>();
        code.put("succession_id", account.successionId);
        code.put("succession_code", account.successionCode);
        return Endpoint.ok(code);
    }

    private Object codeLogin(Request request) throws Request.BadRequest {
        String id = request.required("succession_id");
        String code = request.required("succession_code");
        for (Known account : known.values()) {
            if (id.equals(account.successionId) && code.equals(account.successionCode)) {
                return Endpoint.ok(data(account));
            }
        }
        return Endpoint.error(-1016, "wrong succession id or code");
    }

    private Object connect(Request request) throws Request.BadRequest {
        Known account = byId(request, Long.parseLong(request.required("user_id")));
        if (account == null) {
            return Endpoint.error(-1003, "account not found");
        }
        int platform = Integer.parseInt(request.required("connect_type"));
        account.connects.putIfAbsent(platform, account.account.userId * 100 + platform);
        return Endpoint.ok(data(account));
    }

    private Object fusionUserInfo(Request request) throws Request.BadRequest {
        Known account = byId(request, Long.parseLong(request.required("user_id")));
        return account == null ? Endpoint.error(-1003, "account not found") : Endpoint.ok(new HashMap<>());
    }

    private Object channelLogin(Request request) throws Request.BadRequest {
        Map<?, ?> data = new Gson().fromJson(request.required("data"), Map.class);
        Known account = byId(request, Long.parseLong(String.valueOf(data.get("user_id"))));
        if (account == null || !account.account.token.equals(data.get("token"))) {
            return Endpoint.error(-1002, "token expired, please log in again");
        }
        return Endpoint.ok(null);
    }

    private Object channelLogout(Request request) throws Request.BadRequest {
        request.required("channel_id");
        return Endpoint.ok(null);
    }

    /** The account of that id (-1: the device's visitor); a device's visitor becomes known on its first call. */
    private Known byId(Request request, long userId) throws Request.BadRequest {
        Accounts.Account visitor = accounts.visitor(request.deviceId());
        if (visitor != null && !known.containsKey(visitor.userId)) {
            known.put(visitor.userId, new Known(visitor));
        }
        return known.get(userId == -1 && visitor != null ? visitor.userId : userId);
    }

    private Known byToken(Request request) throws Request.BadRequest {
        byId(request, -1);
        String token = request.required("token");
        for (Known account : known.values()) {
            if (account.account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, Object> data(Known account) {
        Map<String, Object> data = account.account.toData();
        data.put("token", account.account.token);
        data.put("nickname", "Player" + account.account.userId);
        data.put("is_bound", account.connects.size() > 1);
        List<Map<String, Object>> connects = new ArrayList<>();
        for (Map.Entry<Integer, Long> connect : account.connects.entrySet()) {
            Map<String, Object> info = new HashMap<>();
            info.put("user_type", connect.getKey());
            info.put("puid", connect.getValue());
            connects.add(info);
        }
        data.put("connect_infos", connects);
        return data;
    }
}
