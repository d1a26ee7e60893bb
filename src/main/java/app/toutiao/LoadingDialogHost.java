package app.toutiao;

/**
 * A screen that shows a loading dialog while a call runs (the SDK's activities, through BaseGameActivity).
 */
public interface LoadingDialogHost {
    void showLoading();

    void dismissLoadingDialog();
}
