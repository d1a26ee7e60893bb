// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: the answer to
// Call.enqueue.
package com.bytedance.retrofit2;

public interface Callback<T> {
    /** The server answered, with any HTTP status. */
    void onResponse(Call<T> call, SsResponse<T> response);

    /** No answer, or a body that could not be read as T. */
    void onFailure(Call<T> call, Throwable t);
}
