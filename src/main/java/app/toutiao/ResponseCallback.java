package app.toutiao;

/**
 * passport 接口的回调(只有结果一个参数)
 */
public interface ResponseCallback<T> {
    void onResponse(T response);
}
