package app.toutiao;

/**
 * passport 接口回调；取消后不再回调
 */
public abstract class ApiCallback<T> {
    private volatile boolean cancelled;

    public abstract void onSuccess(T response);

    public abstract void onError(T response, int error);

    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
