// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: the raw HTTP
// response (status line, headers, body text).
package com.bytedance.retrofit2.client;

import java.util.List;

public final class Response {
    private final String url;
    private final int status;
    private final String reason;
    private final List<Header> headers;
    private final String body;

    public Response(String url, int status, String reason, List<Header> headers, String body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
