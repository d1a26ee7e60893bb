package app.toutiao;

public interface SaveCallback {
    void onResult(boolean success);
}
