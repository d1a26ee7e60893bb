// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: one HTTP call.
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> {
    /** Makes the request on this thread. */
    SsResponse<T> execute() throws IOException;

    /** Makes the request in the background; the callback is called on the main thread. */
    void enqueue(Callback<T> callback);
}
