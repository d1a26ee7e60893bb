// Part of the game-server stand-in (see GameServer): e-mail linking. sdk/email/send_code sends a 6-digit code to the
// address (kept here as the address's inbox, one resend a minute); sdk/email/bind links the address to the account
// with that code, within 10 minutes. An address linked to another account cannot be linked again.
package gameserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Mailbox {
    private static final long RESEND_MS = TimeUnit.SECONDS.toMillis(60);
    private static final long VALID_MS = TimeUnit.MINUTES.toMillis(10);

    private static final class Sent {
        final String email;
        final String code;
        final long at = System.currentTimeMillis();

        Sent(String email, String code) {
            this.email = email;
            this.code = code;
        }
    }

    private final Accounts accounts;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Sent> sentByUser = new HashMap<>();
    private final Map<String, String> inbox = new HashMap<>();

    Mailbox(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The last code sent to the address, as its owner reads it in the mail, or null. */
    public synchronized String lastCode(String email) {
        return inbox.get(email);
    }

    synchronized Object sendCode(Request request) {
        Accounts.Account account = accounts.byToken(request.param("token"));
        if (account == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        String email = request.param("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Endpoint.error(-1307, "invalid email address");
        }
        if (linkedElsewhere(email, account)) {
            return Endpoint.error(-1306, "this email is already linked to another account");
        }
        Sent last = sentByUser.get(account.userId);
        if (last != null && System.currentTimeMillis() - last.at < RESEND_MS) {
            return Endpoint.error(-1302, "please wait before requesting another code");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentByUser.put(account.userId, new Sent(email, code));
        inbox.put(email, code);
        return Endpoint.ok(null);
    }

    synchronized Object bind(Request request) {
        Accounts.Account account = accounts.byToken(request.param("token"));
        if (account == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        Sent sent = sentByUser.get(account.userId);
        if (sent == null || System.currentTimeMillis() - sent.at > VALID_MS) {
            return Endpoint.error(-1303, "the verification code has expired");
        }
        if (!sent.code.equals(request.param("code"))) {
            return Endpoint.error(-1304, "wrong verification code");
        }
        if (linkedElsewhere(sent.email, account)) {
            return Endpoint.error(-1306, "this email is already linked to another account");
        }
        sentByUser.remove(account.userId);
        account.email = sent.email;
        return Endpoint.ok(account.toData());
    }

    private boolean linkedElsewhere(String email, Accounts.Account account) {
        Accounts.Account owner = accounts.byEmail(email);
        return owner != null && owner != account;
    }
}
