package app.toutiao;

/**
 * 带数据的 passport 结果
 */
public class Response<T> extends BaseEvent {
    public T data;

    public Response() {
        super(false, 0);
    }
}
