package app.toutiao;

import java.util.List;

public class NetworkResponse {
    public final String url;
    public final int status;
    public final List<NetworkParam> headers;
    public final String body;

    public NetworkResponse(String url, int status, List<NetworkParam> headers, String body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
