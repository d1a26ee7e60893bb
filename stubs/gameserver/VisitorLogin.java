// Part of the game-server stand-in (see GameServer): guest login. A device gets its visitor back, or a new one when
// it has none or asks for one (is_create=1).
package gameserver;

final class VisitorLogin implements Endpoint {
    private final Accounts accounts;

    VisitorLogin(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public String path() {
        return "sdk/account/visitor_login";
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        String deviceId = request.deviceId();
        Accounts.Account visitor = "1".equals(request.param("is_create")) ? null : accounts.visitor(deviceId);
        if (visitor == null) {
            visitor = accounts.newVisitor(deviceId);
        }
        return Endpoint.ok(visitor.toData());
    }
}
