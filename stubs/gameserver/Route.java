// Part of the game-server stand-in (see GameServer): an Endpoint made of a path and a method of the object that keeps
// the state of several endpoints (Mailbox, MinorLimits).
package gameserver;

final class Route implements Endpoint {
    interface Handler {
        Object handle(Request request) throws Request.BadRequest;
    }

    private final String path;
    private final Handler handler;

    Route(String path, Handler handler) {
        this.path = path;
        this.handler = handler;
    }

    @Override
    public String path() {
        return path;
    }

    @Override
    public Object handle(Request request) throws Request.BadRequest {
        return handler.handle(request);
    }
}
