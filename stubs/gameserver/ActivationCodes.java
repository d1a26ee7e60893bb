// Part of the game-server stand-in (see GameServer): activation codes. While activation is required (a test or the
// sample turns it on), the channel login (gsdk/account/login) of an account not yet activated is held (-1019) until it
// carries a code issued for that account; a code works once, and activates the account for good.
package gameserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ActivationCodes {
    public static final int CODE_REQUIRED = -1019;
    public static final int CODE_INVALID = -1020;
    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> issued = new HashMap<>();
    private final Set<Long> activated = new HashSet<>();
    private volatile boolean required;

    public void setRequired(boolean required) {
        this.required = required;
    }

    /** A new 5-character code for the account, as the game's operator would hand it out. */
    public synchronized String issue(long userId) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            code.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        issued.put(code.toString(), userId);
        return code.toString();
    }

    /** What the channel login answers instead of logging the account in, or null when it may log in. */
    synchronized Object check(long userId, String code) {
        if (!required || activated.contains(userId)) {
            return null;
        }
        if (code == null || code.isEmpty()) {
            return Endpoint.error(CODE_REQUIRED, "an activation code is required");
        }
        Long owner = issued.get(code.toUpperCase());
        if (owner == null || owner != userId) {
            return Endpoint.error(CODE_INVALID, "invalid activation code");
        }
        issued.remove(code.toUpperCase());
        activated.add(userId);
        return null;
    }
}
