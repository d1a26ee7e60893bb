package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.network.livedata.LiveDataCallAdapterFactory;

/**
 * The network service over the retrofit client: each retrofit talks to one base URL, adds the common parameters to
 * the calls that ask for them, and serves both {@code Call<T>} and {@code LiveData<ApiResponse<T>>} methods.
 */
public class RetrofitService implements IRetrofitService {
    private final Retrofit.CommonParams commonParams;

    public RetrofitService(Retrofit.CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        final Retrofit retrofit = new Retrofit(baseUrl, commonParams, new LiveDataCallAdapterFactory());
        return new IRetrofit() {
            @Override
            public <T> T create(Class<T> api) {
                return retrofit.create(api);
            }
        };
    }
}
