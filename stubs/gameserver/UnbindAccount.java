// Part of the game-server stand-in (see GameServer): unlink a third-party account from the game account
// (sdk/bind/unbind). The last way to log in to an account cannot be unlinked.
package gameserver;

final class UnbindAccount implements Endpoint {
    private final Accounts accounts;

    UnbindAccount(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public String path() {
        return "sdk/bind/unbind";
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        int unbindType = Integer.parseInt(request.required("unbind_type"));
        synchronized (accounts) {
            Accounts.Account account = accounts.byToken(request.param("token"));
            if (account == null) {
                return Endpoint.error(-1002, "session expired, please log in again");
            }
            if (!account.connects.containsKey(unbindType)) {
                return Endpoint.error(-1005, "this account is not linked");
            }
            if (account.connects.size() == 1) {
                return Endpoint.error(-1005, "the last linked account cannot be unlinked");
            }
            account.connects.remove(unbindType);
            return Endpoint.ok(account.toData());
        }
    }
}
