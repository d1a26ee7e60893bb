package app.toutiao;

/**
 * passport 接口的回调
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onError(T response, int error);
}
