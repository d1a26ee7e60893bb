package com.bytedance.ttgame.framework.module.network;

import androidx.annotation.Nullable;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;

/**
 * The outcome of one HTTP call made through an API method that returns {@code LiveData<ApiResponse<T>>}.
 */
public class ApiResponse<T> {
    private static final String LOG_ID_HEADER = "x-tt-logid";

    /** The HTTP status, or -1 when there was no answer. */
    public final int code;
    @Nullable
    public final T body;
    @Nullable
    public final String errorMessage;
    @Nullable
    public final String logId;

    public ApiResponse(Throwable error) {
        code = -1;
        body = null;
        errorMessage = error.getMessage() != null ? error.getMessage() : error.toString();
        logId = null;
    }

    public ApiResponse(SsResponse<T> response) {
        code = response.code();
        body = response.body();
        String logId = null;
        for (Header header : response.headers()) {
            if (LOG_ID_HEADER.equalsIgnoreCase(header.getName())) {
                logId = header.getValue();
            }
        }
        this.logId = logId;
        if (response.isSuccessful()) {
            errorMessage = null;
        } else {
            String errorBody = response.raw().getBody();
            errorMessage = errorBody == null || errorBody.isEmpty()
                    ? "HTTP " + code + " " + response.raw().getReason() : errorBody;
        }
    }

    public boolean isSuccessful() {
        return errorMessage == null;
    }
}
