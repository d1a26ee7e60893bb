package com.bytedance.ttgame.framework.module.network.livedata;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.ApiResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapts the API methods that return {@code LiveData<ApiResponse<T>>}: the call is made once, when the LiveData
 * first becomes active, and its outcome is the LiveData's one value.
 */
public class LiveDataCallAdapterFactory implements CallAdapter.Factory {
    @Override
    public CallAdapter<?> get(Type returnType) {
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != LiveData.class) {
            return null;
        }
        Type observed = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (!(observed instanceof ParameterizedType) || ((ParameterizedType) observed).getRawType() != ApiResponse.class) {
            throw new IllegalArgumentException("LiveData must hold an ApiResponse<T>: " + returnType);
        }
        final Type bodyType = ((ParameterizedType) observed).getActualTypeArguments()[0];
        return new CallAdapter<Object>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                return new CallLiveData<>(call);
            }
        };
    }

    private static class CallLiveData<T> extends LiveData<ApiResponse<T>> {
        private final Call<T> call;
        private final AtomicBoolean started = new AtomicBoolean();

        CallLiveData(Call<T> call) {
            this.call = call;
        }

        @Override
        protected void onActive() {
            if (started.compareAndSet(false, true)) {
                call.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, SsResponse<T> response) {
                        postValue(new ApiResponse<>(response));
                    }

                    @Override
                    public void onFailure(Call<T> call, Throwable t) {
                        postValue(new ApiResponse<>(t));
                    }
                });
            }
        }
    }
}
