package app.toutiao;

public abstract class ForceBindCallback extends CancelableApiCallback<Response<AccountInfo>> {
}
