// Part of the game-server stand-in (see GameServer): account deletion (sdk/account/log_off). The account is deleted at
// once: its token no longer logs in and its device gets a new visitor.
package gameserver;

final class LogOff implements Endpoint {
    private final Accounts accounts;

    LogOff(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public String path() {
        return "sdk/account/log_off";
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        request.required("sdk_app_id");
        Accounts.Account account = accounts.byToken(request.param("token"));
        if (account == null) {
            return Endpoint.error(-1002, "session expired, please log in again");
        }
        accounts.delete(account);
        return Endpoint.ok(null);
    }
}
