// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: turns a Call into
// the value an API method returns.
package com.bytedance.retrofit2;

import java.lang.reflect.Type;

public interface CallAdapter<T> {
    /** The type the response body is read as. */
    Type responseType();

    Object adapt(Call<T> call);

    interface Factory {
        /** The adapter for an API method's return type, or null when this factory does not handle it. */
        CallAdapter<?> get(Type returnType);
    }
}
