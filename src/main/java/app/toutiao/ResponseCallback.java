package app.toutiao;

public interface ResponseCallback<T> {

    void onResponse(T response);
}
