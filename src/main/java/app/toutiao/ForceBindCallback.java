package app.toutiao;

public abstract class ForceBindCallback extends ApiCallback<Response<AccountInfo>> {
}
