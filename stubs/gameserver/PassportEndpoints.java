// Part of the game-server stand-in (see GameServer): the passport and what a third-party sign-in needs around it.
// A platform token is accepted for a platform when it reads "<platform>:<platform user id>" (Twitter also needs its
// token secret); the passport finds or creates its user for that platform user and opens a session, sent as the
// "sessionid" cookie and the X-Tt-Token header, and each session's passport user is recorded in Accounts (what a
// bind reads). The SDK login (sdk/account/login) then gives the session's passport user the game
// account it logs in to; asked to check (is_check_bind=1), it answers -1011 instead when that passport user has no game
// account yet and the device's guest has none of its platform linked, and sdk/bind/visitor_bind then links the passport
// user to that guest. Google's OAuth endpoints are here too: the authorize page answers with the redirect it would
// send the browser to, and the token endpoint trades that code for a Google token.
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class PassportEndpoints {
    private static final class User {
        final long id;
        final String name;
        final String platform;
        final Map<String, String> connects = new LinkedHashMap<>();

        User(long id, String platform, String name) {
            this.platform = platform;
            this.id = id;
            this.name = name;
        }
    }

    /** The user type of each platform's accounts (PlatformUtils.getUserType). */
    private static final Map<String, Integer> USER_TYPES = new HashMap<>();

    static {
        USER_TYPES.put("google", 5);
        USER_TYPES.put("facebook", 6);
        USER_TYPES.put("twitter", 7);
        USER_TYPES.put("line", 8);
        USER_TYPES.put("kakaotalk", 9);
        USER_TYPES.put("vk", 10);
    }

    private final Accounts accounts;
    private final Map<String, User> byPlatformUser = new HashMap<>();
    private final Map<Long, User> byId = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Set<Long>> usersOfDevice = new HashMap<>();
    private final Map<String, String[]> googleCodes = new HashMap<>();
    private long lastUserId = 6000000000L;

    private PassportEndpoints(Accounts accounts) {
        this.accounts = accounts;
    }

    static List<Endpoint> all(Accounts accounts) {
        PassportEndpoints passport = new PassportEndpoints(accounts);
        return Arrays.asList(
                new Route("passport/auth/sso_login/", passport::ssoLogin),
                new Route("passport/auth/switch/", passport::switchAuth),
                new Route("passport/user/logout/", passport::logout),
                new Route("passport/visitor/bind/", passport::bindVisitor),
                new Route("passport/token/beat/v2/", passport::beat),
                new Route("sdk/account/login", passport::sdkLogin),
                new Route("sdk/bind/visitor_bind", passport::sdkBindVisitor),
                new Route("o/oauth2/v2/auth", passport::googleAuthorize),
                new Route("oauth2/v4/token", passport::googleToken));
    }

    private synchronized Object ssoLogin(Request request) throws Request.BadRequest {
        String platform = request.required("platform");
        request.required("platform_app_id");
        if (!USER_TYPES.containsKey(platform)) {
            return error(1, "unsupported_platform", platform + " accounts cannot sign in");
        }
        String token = request.param("access_token") != null ? request.param("access_token") : request.required("code");
        String uid = token.startsWith(platform + ":") ? token.substring(platform.length() + 1) : "";
        if (uid.isEmpty()) {
            return error(1, "invalid_token", "the token is not a " + platform + " token");
        }
        if ("twitter".equals(platform) && isEmpty(request.param("access_token_secret"))) {
            return error(1, "invalid_token", "missing the token secret");
        }
        User user = byPlatformUser.get(platform + ":" + uid);
        if (user == null) {
            user = new User(++lastUserId, platform, platform + "_" + uid);
            user.connects.put(platform, uid);
            byPlatformUser.put(platform + ":" + uid, user);
            byId.put(user.id, user);
        }
        accounts.setPassportUser(request.deviceId(), USER_TYPES.get(platform), user.id);
        return success(openSession(request, user));
    }

    private synchronized Object switchAuth(Request request) throws Request.BadRequest {
        User user = byId.get(Long.parseLong(request.required("user_id")));
        if (user == null || !devicesUsers(request).contains(user.id)) {
            return error(1, "session_expired", "the account has no session on this device, log in again");
        }
        return success(openSession(request, user));
    }

    private synchronized Object logout(Request request) {
        String key = sessionKey(request);
        if (key == null || sessions.remove(key) == null) {
            return error(-1002, "session_expired", "not logged in");
        }
        request.addResponseHeader("Set-Cookie", "sessionid=; Max-Age=0; Path=/");
        return success(new HashMap<>());
    }

    private synchronized Object bindVisitor(Request request) throws Request.BadRequest {
        User user = session(request);
        if (user == null) {
            return error(-1002, "session_expired", "not logged in");
        }
        Accounts.Account visitor = accounts.visitor(request.deviceId());
        if (visitor == null) {
            return error(2, "no_visitor", "the device has no visitor account");
        }
        visitor.connects.put(USER_TYPES.get(user.platform), user.id);
        return success(new HashMap<>());
    }

    private synchronized Object beat(Request request) {
        User user = session(request);
        if (user == null) {
            return error(-1002, "session_expired", "the session expired");
        }
        request.addResponseHeader("X-Tt-Token", sessionKey(request));
        return success(new HashMap<>());
    }

    /** The game account of the passport user whose session the call carries. */
    private synchronized Object sdkLogin(Request request) throws Request.BadRequest {
        User user = session(request);
        if (user == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        int userType = Integer.parseInt(request.required("user_type"));
        Accounts.Account account = accounts.byConnect(userType, user.id);
        Accounts.Account visitor = accounts.visitor(request.deviceId());
        if (account == null && "1".equals(request.param("is_check_bind")) && visitor != null
                && !visitor.connects.containsKey(userType)) {
            return Endpoint.error(-1011, "bind this device's guest account to the new account, or create one");
        }
        if (account == null) {
            account = accounts.newAccount(userType, user.id);
        }
        return Endpoint.ok(account.toData());
    }

    /** Links the session's passport user, as an account of user_type, to the device's guest. */
    private synchronized Object sdkBindVisitor(Request request) throws Request.BadRequest {
        User user = session(request);
        if (user == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        int userType = Integer.parseInt(request.required("user_type"));
        Accounts.Account visitor = accounts.visitor(request.deviceId());
        if (visitor == null) {
            return Endpoint.error(-1007, "the device has no guest account");
        }
        if (visitor.connects.containsKey(userType)) {
            return Endpoint.error(-1005, "the guest account already has an account of this type linked");
        }
        visitor.connects.put(userType, user.id);
        return Endpoint.ok(visitor.toData());
    }

    private synchronized Object googleAuthorize(Request request) throws Request.BadRequest {
        String code = newKey();
        String redirectUri = request.required("redirect_uri");
        String account = request.param("login_hint") != null ? request.param("login_hint") : "google_user";
        googleCodes.put(code, new String[] {account, request.required("client_id"), redirectUri});
        Map<String, Object> page = new HashMap<>();
        page.put("redirect", redirectUri + "?code=" + code + "&state=" + request.required("state"));
        return page;
    }

    private synchronized Object googleToken(Request request) throws Request.BadRequest {
        String[] grant = googleCodes.remove(request.required("code"));
        Map<String, Object> token = new HashMap<>();
        if (grant == null || !grant[1].equals(request.required("client_id")) || !grant[2].equals(request.required("redirect_uri"))
                || !"authorization_code".equals(request.param("grant_type"))) {
            token.put("error", "invalid_grant");
            return token;
        }
        token.put("access_token", "google:" + grant[0]);
        token.put("token_type", "Bearer");
        token.put("expires_in", 3600);
        return token;
    }

    private Map<String, Object> openSession(Request request, User user) {
        String key = newKey();
        sessions.put(key, user);
        devicesUsers(request).add(user.id);
        request.addResponseHeader("Set-Cookie", "sessionid=" + key + "; Path=/");
        request.addResponseHeader("X-Tt-Token", key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.id);
        data.put("name", user.name);
        data.put("screen_name", user.name);
        data.put("avatar_url", "");
        List<Map<String, Object>> connects = new ArrayList<>();
        for (Map.Entry<String, String> entry : user.connects.entrySet()) {
            Map<String, Object> connect = new HashMap<>();
            connect.put("platform", entry.getKey());
            connect.put("platform_uid", entry.getValue());
            connect.put("platform_screen_name", entry.getValue());
            connects.add(connect);
        }
        data.put("connects", connects);
        return data;
    }

    private Set<Long> devicesUsers(Request request) {
        String device = request.param("device_id") != null ? request.param("device_id") : "";
        return usersOfDevice.computeIfAbsent(device, d -> new HashSet<>());
    }

    /** The session key from the X-Tt-Token header, else from the "sessionid" cookie. */
    private static String sessionKey(Request request) {
        if (request.header("X-Tt-Token") != null) {
            return request.header("X-Tt-Token");
        }
        String cookies = request.header("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (cookie.startsWith("sessionid=")) {
                return cookie.substring("sessionid=".length());
            }
        }
        return null;
    }

    private User session(Request request) {
        String key = sessionKey(request);
        return key == null ? null : sessions.get(key);
    }

    private static Map<String, Object> success(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", "success");
        body.put("data", data);
        return body;
    }

    private static Map<String, Object> error(int code, String name, String description) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error_code", code);
        data.put("error_name", name);
        data.put("description", description);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", "error");
        body.put("data", data);
        return body;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
