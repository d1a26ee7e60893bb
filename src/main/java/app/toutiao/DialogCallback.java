package app.toutiao;

/**
 * 确认/取消对话框的回调
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
