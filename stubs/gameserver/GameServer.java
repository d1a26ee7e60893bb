// Stand-in for the game's server, which the SDK calls on its BSDK, GSDK, passport and token hosts: a small HTTP
// server on 127.0.0.1 with its state in memory. Each endpoint is an Endpoint in its own file, added below.
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class GameServer {
    public final Accounts accounts = new Accounts();
    /** The codes e-mailed for linking an address (what a test reads from the "mail"). */
    public final Mailbox mailbox = new Mailbox(accounts);
    /** Turns activation on and hands out codes; it holds the channel login of accounts not yet activated. */
    public final ActivationCodes activationCodes = new ActivationCodes();
    private final MinorLimits minorLimits = new MinorLimits(accounts);
    public final Payments payments = new Payments();
    /** The account settings (cloud config) the server hands out, e.g. "logo_url", "max_bind_count". */
    public final Map<String, Object> settings = new ConcurrentHashMap<>();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final AtomicLong logIds = new AtomicLong(System.currentTimeMillis());
    private final Gson gson = new Gson();
    private final HttpServer http;

    private GameServer(int port) throws IOException {
        add(new VisitorLogin(accounts));
        add(new BindAccount(accounts));
        add(new UnbindAccount(accounts));
        add(new Route("sdk/email/send_code", mailbox::sendCode));
        add(new Route("sdk/email/bind", mailbox::bind));
        add(new LogOff(accounts));
        add(new ServerTimestamp());
        add(new RelationPermission(accounts));
        add(new Route("gsdk/minors/set_limit", minorLimits::set));
        add(new Route("gsdk/minors/get_limit", minorLimits::get));
        payments.endpoints().forEach(this::add);
        add(new DeviceRegister());
        add(new CloudSettings(settings));
        LoginEndpoints.all(accounts, activationCodes).forEach(this::add);
        PassportEndpoints.all(accounts).forEach(this::add);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    /** The base URL the SDK's hosts should point at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void add(Endpoint endpoint) {
        endpoints.put(endpoint.path(), endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            exchange.getResponseHeaders().add("X-Tt-Logid", String.valueOf(logIds.incrementAndGet()));
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
            if (endpoint == null) {
                send(exchange, 404, "text/plain", "no endpoint " + exchange.getRequestURI().getPath());
                return;
            }
            try {
                send(exchange, 200, "application/json", gson.toJson(endpoint.handle(new Request(exchange))));
            } catch (Request.BadRequest e) {
                send(exchange, 400, "text/plain", e.getMessage());
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
