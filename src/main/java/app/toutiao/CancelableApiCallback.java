package app.toutiao;

/**
 * 可取消的 passport 接口回调；取消后不再回调
 */
public abstract class CancelableApiCallback<T> implements ApiCallback<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
