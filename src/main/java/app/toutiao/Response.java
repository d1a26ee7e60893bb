package app.toutiao;

/**
 * passport 接口响应的包装
 */
public class Response<T> {
}
