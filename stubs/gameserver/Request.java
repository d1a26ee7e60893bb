// Part of the game-server stand-in (see GameServer): one request, its query and form parameters in one map. The SDK
// adds its common parameters (aid, device_id, install_id, os, language, sdk_version) to the query of most calls.
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Request {
    static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    private final Map<String, String> params = new HashMap<>();
    private final HttpExchange exchange;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            parse(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A parameter, or null. */
    String param(String name) {
        return params.get(name);
    }

    String required(String name) throws BadRequest {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new BadRequest("missing parameter " + name);
        }
        return value;
    }

    /** A request header (a cookie is read from "Cookie"), or null. */
    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A header to send with the answer, e.g. Set-Cookie. */
    void addResponseHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    /** Common parameter: the device the call comes from. */
    String deviceId() throws BadRequest {
        return required("device_id");
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
