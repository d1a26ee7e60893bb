package app.toutiao;

/**
 * The bridge to the verify page's JavaScript.
 */
public interface JsBridge {
    /** @return whether the page took the message */
    boolean callJsCode(String message);
}
