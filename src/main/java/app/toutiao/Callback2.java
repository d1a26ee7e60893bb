package app.toutiao;

/**
 * token 心跳结果回调
 */
public interface Callback2 extends ResponseCallback<BeatResult> {
}
