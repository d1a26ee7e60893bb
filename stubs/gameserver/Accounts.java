// Part of the game-server stand-in (see GameServer): its accounts, in memory.
package gameserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Accounts {
    public static final int USER_TYPE_VISITOR = 1;

    /** Whether the game links several third-party accounts to one game account; single-bind when a test turns it off. */
    private volatile boolean multiBind = true;

    public final class Account {
        public final long userId;
        public final int userType;
        public final String token;
        /** The ways to log in to the account: user type -> passport uid of that account (a visitor's is its user id). */
        public final Map<Integer, Long> connects = new LinkedHashMap<>();
        public String email;

        Account(long userId, int userType, String token) {
            this.userId = userId;
            this.userType = userType;
            this.token = token;
            connects.put(userType, userId);
        }

        /** The account as the SDK reads it (UserInfoData). */
        Map<String, Object> toData() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", userId);
            data.put("token", token);
            data.put("user_type", multiBind ? userType : linkedType());
            data.put("login_time", System.currentTimeMillis() / 1000);
            data.put("multi_bind_status", multiBind);
            data.put("is_bound", connects.size() > 1);
            data.put("email", email);
            List<Map<String, Object>> connectInfos = new ArrayList<>();
            for (Map.Entry<Integer, Long> connect : connects.entrySet()) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("user_type", connect.getKey());
                info.put("puid", connect.getValue());
                connectInfos.add(info);
            }
            data.put("connect_infos", connectInfos);
            return data;
        }

        /** Single-bind: the account is an account of the one third-party type linked to it (a guest until then). */
        private int linkedType() {
            int type = userType;
            for (int linked : connects.keySet()) {
                type = linked == USER_TYPE_VISITOR ? type : linked;
            }
            return type;
        }
    }

    public void setMultiBind(boolean multiBind) {
        this.multiBind = multiBind;
    }

    boolean isMultiBind() {
        return multiBind;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> visitorByDevice = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    /** The third-party account last signed in through the passport on each device: {user type, passport uid}. */
    private final Map<String, long[]> passportUsers = new HashMap<>();
    private long lastUserId = 7000000000L;

    /** The device's visitor, or null. */
    public synchronized Account visitor(String deviceId) {
        return visitorByDevice.get(deviceId);
    }

    /** A new visitor, from now on the device's visitor. */
    synchronized Account newVisitor(String deviceId) {
        Account account = new Account(++lastUserId, USER_TYPE_VISITOR, newToken());
        visitorByDevice.put(deviceId, account);
        byToken.put(account.token, account);
        return account;
    }

    /** A new account that the third-party account (user type, passport uid) logs in to. */
    synchronized Account newAccount(int userType, long puid) {
        Account account = new Account(++lastUserId, userType, newToken());
        account.connects.put(userType, puid);
        byToken.put(account.token, account);
        return account;
    }

    /** The account the token was issued to, or null (unknown token, or the account was deleted). */
    public synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The account of that user id, or null. */
    public synchronized Account byId(long userId) {
        for (Account account : byToken.values()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** The account a third-party account (user type, passport uid) logs in to, or null. */
    public synchronized Account byConnect(int userType, long puid) {
        for (Account account : byToken.values()) {
            Long connected = account.connects.get(userType);
            if (connected != null && connected == puid) {
                return account;
            }
        }
        return null;
    }

    /** The account the e-mail address is linked to, or null. */
    public synchronized Account byEmail(String email) {
        for (Account account : byToken.values()) {
            if (email.equals(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** Deletes the account: its token and its visitor device no longer reach it. */
    public synchronized void delete(Account account) {
        byToken.remove(account.token);
        visitorByDevice.values().remove(account);
    }

    public synchronized void setPassportUser(String deviceId, int userType, long puid) {
        passportUsers.put(deviceId, new long[]{userType, puid});
    }

    /** {user type, passport uid} of the third-party account last signed in on the device, or null. */
    public synchronized long[] passportUser(String deviceId) {
        return passportUsers.get(deviceId);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }
}
