package com.bytedance.ttgame.framework.module.network;

public interface IRetrofit {
    /**
     * An implementation of the API interface whose methods make the HTTP calls their annotations describe; they
     * return a {@code Call<T>} or a {@code LiveData<ApiResponse<T>>}.
     */
    <T> T create(Class<T> api);
}
