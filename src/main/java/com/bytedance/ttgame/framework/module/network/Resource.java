package com.bytedance.ttgame.framework.module.network;

import androidx.annotation.Nullable;

/**
 * The state of a network-bound value: LOADING while the call runs, SUCCESS with the body the server answered (its own
 * code may still be an error), ERROR when no body came (no answer, an HTTP error status or an unreadable body).
 */
public class Resource<T> {
    public enum Status {
        SUCCESS, ERROR, LOADING, IDLE
    }

    public final Status status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;
    /** The server's log id of the call (header x-tt-logid), when there was an answer. */
    @Nullable
    public final String logId;

    public Resource(Status status, @Nullable T data, @Nullable String message, @Nullable String logId) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.logId = logId;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> error(String message, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, message, null);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null, null);
    }

    /** SUCCESS with the body of a successful response, else ERROR with its message; both keep the log id. */
    public static <T> Resource<T> from(ApiResponse<T> response, @Nullable T errorData) {
        return response.isSuccessful()
                ? new Resource<>(Status.SUCCESS, response.body, null, response.logId)
                : new Resource<>(Status.ERROR, errorData, response.errorMessage, response.logId);
    }
}
