// Stand-in for the game's account and channel servers: the login, auto-login, guest, succession-code, connect,
// fusion and channel login/logout endpoints of the account module, computed from the request and in-memory accounts.
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginHandlers {
    static class Account {
        long userId;
        int userType;
        String token = UUID.randomUUID().toString();
        String clientUuid;
        String successionId;
        String successionCode;
        final Map<Integer, Long> connects = new LinkedHashMap<>();
    }

    private static final Gson gson = new Gson();
    private final Map<Long, Account> accounts = new HashMap<>();
    private long nextUserId = 1000;

    /** Answers one request of these endpoints with its JSON body, or null when the path is not one of them. */
    public synchronized String handle(String path, Map<String, String> params) {
        switch (path.replaceFirst("^/+", "")) {
            case "sdk/account/visitor_login":
                return visitorLogin(params);
            case "sdk/account/visitor_status":
                return visitorStatus(params);
            case "sdk/account/auto_login":
                return autoLogin(params);
            case "sdk/account/create_code":
            case "sdk/account/change_code":
                return saveCode(params);
            case "sdk/account/query_code":
                return queryCode(params);
            case "sdk/account/code_login":
                return codeLogin(params);
            case "sdk/bind/connect":
                return connect(params);
            case "gsdk/account/login":
                return channelLogin(params);
            case "gsdk/account/logout":
                return reply(0, "success", null);
            case "gsdk/account/fusion_user_info":
                return accounts.containsKey(parseLong(params.get("user_id"))) ? reply(0, "success", new HashMap<>())
                        : reply(-1003, "account not found", null);
            default:
                return null;
        }
    }

    private String visitorLogin(Map<String, String> params) {
        String clientUuid = params.get("client_uuid");
        Account guest = null;
        if (!"1".equals(params.get("is_create")) && clientUuid != null) {
            for (Account account : accounts.values()) {
                if (account.userType == 1 && clientUuid.equals(account.clientUuid)) {
                    guest = account;
                }
            }
        }
        if (guest == null) {
            guest = newAccount(1);
            guest.clientUuid = clientUuid;
        }
        return reply(0, "success", userInfo(guest));
    }

    private String visitorStatus(Map<String, String> params) {
        Map<String, Object> status = new HashMap<>();
        status.put("bind_status", false);
        for (Account account : accounts.values()) {
            if (account.userType == 1 && account.clientUuid != null && account.clientUuid.equals(params.get("client_uuid"))
                    && account.connects.size() > 1) {
                status.put("bind_status", true);
                status.put("bind_user_id", String.valueOf(account.userId));
                status.put("bind_type", account.connects.keySet().toArray()[1]);
            }
        }
        return reply(0, "success", status);
    }

    private String autoLogin(Map<String, String> params) {
        Account account = byToken(params);
        if (account == null || account.userId != parseLong(params.get("user_id"))) {
            return reply(-1002, "token expired, please log in again", null);
        }
        return reply(0, "success", userInfo(account));
    }

    private String saveCode(Map<String, String> params) {
        Account account = byToken(params);
        if (account == null) {
            return reply(-1002, "token expired, please log in again", null);
        }
        account.successionCode = params.get("succession_code");
        if (account.successionId == null) {
            account.successionId = String.valueOf(account.userId * 7 + 100000);
        }
        return queryCode(params);
    }

    private String queryCode(Map<String, String> params) {
        Account account = byToken(params);
        if (account == null || account.successionCode == null) {
            return reply(account == null ? -1002 : -1015, account == null ? "token expired, please log in again"
                    : "no succession code", null);
        }
        Map<String, Object> code = new HashMap<>();
        code.put("succession_id", account.successionId);
        code.put("succession_code", account.successionCode);
        return reply(0, "success", code);
    }

    private String codeLogin(Map<String, String> params) {
        for (Account account : accounts.values()) {
            if (account.successionCode != null && account.successionId.equals(params.get("succession_id"))
                    && account.successionCode.equals(params.get("succession_code"))) {
                return reply(0, "success", userInfo(account));
            }
        }
        return reply(-1016, "wrong succession id or code", null);
    }

    private String connect(Map<String, String> params) {
        Account account = accounts.get(parseLong(params.get("user_id")));
        if (account == null) {
            return reply(-1003, "account not found", null);
        }
        int connectType = (int) parseLong(params.get("connect_type"));
        account.connects.putIfAbsent(connectType, account.userId * 10 + connectType);
        return reply(0, "success", userInfo(account));
    }

    private String channelLogin(Map<String, String> params) {
        Map<?, ?> data = params.get("data") == null ? null : gson.fromJson(params.get("data"), Map.class);
        Account account = data == null ? null : accounts.get(parseLong(String.valueOf(data.get("user_id"))));
        if (account == null || !account.token.equals(data.get("token"))) {
            return reply(-1002, "token expired, please log in again", null);
        }
        return reply(0, "success", null);
    }

    private Account newAccount(int userType) {
        Account account = new Account();
        account.userId = nextUserId++;
        account.userType = userType;
        account.connects.put(userType, account.userId);
        accounts.put(account.userId, account);
        return account;
    }

    private Account byToken(Map<String, String> params) {
        for (Account account : accounts.values()) {
            if (account.token.equals(params.get("token"))) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, Object> userInfo(Account account) {
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", account.userId);
        data.put("token", account.token);
        data.put("user_type", account.userType);
        data.put("client_uuid", account.clientUuid);
        data.put("nickname", "Player" + account.userId);
        data.put("login_time", System.currentTimeMillis() / 1000);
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

    private static String reply(int code, String message, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return gson.toJson(body);
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
