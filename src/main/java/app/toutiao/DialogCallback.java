package app.toutiao;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
