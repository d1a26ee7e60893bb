// Part of the game-server stand-in (see GameServer): its accounts, in memory.
package gameserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Accounts {
    public static final int USER_TYPE_VISITOR = 1;

    public static final class Account {
        public final long userId;
        public final int userType;
        public final String token;

        Account(long userId, int userType, String token) {
            this.userId = userId;
            this.userType = userType;
            this.token = token;
        }

        /** The account as the SDK reads it (UserInfoData). */
        Map<String, Object> toData() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", userId);
            data.put("token", token);
            data.put("user_type", userType);
            data.put("login_time", System.currentTimeMillis() / 1000);
            return data;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> visitorByDevice = new HashMap<>();
    private long lastUserId = 7000000000L;

    /** The device's visitor, or null. */
    public synchronized Account visitor(String deviceId) {
        return visitorByDevice.get(deviceId);
    }

    /** A new visitor, from now on the device's visitor. */
    synchronized Account newVisitor(String deviceId) {
        Account account = new Account(++lastUserId, USER_TYPE_VISITOR, newToken());
        visitorByDevice.put(deviceId, account);
        return account;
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
