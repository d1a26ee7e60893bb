// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: an HTTP response
// with its body read as T (null unless the status is 2xx).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;

import java.util.List;

public final class SsResponse<T> {
    private final Response raw;
    private final T body;

    SsResponse(Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public Response raw() {
        return raw;
    }

    public boolean isSuccessful() {
        return raw.getStatus() >= 200 && raw.getStatus() < 300;
    }

    public T body() {
        return body;
    }

    public T getBody() {
        return body;
    }

    public int code() {
        return raw.getStatus();
    }

    public int getCode() {
        return raw.getStatus();
    }

    public List<Header> headers() {
        return raw.getHeaders();
    }
}
