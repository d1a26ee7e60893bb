// Stand-in for Kakao SDK v1 (com.kakao.network.callback): callback of a Kakao API request.
package com.kakao.network.callback;

public abstract class ResponseCallback<T> {
    public abstract void onSuccess(T result);
}
