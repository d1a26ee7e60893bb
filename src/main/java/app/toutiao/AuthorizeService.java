package app.toutiao;

/**
 * 授权服务的回调类型
 */
public interface AuthorizeService {

    interface BindListener {
    }

    interface AuthSuccessCallback extends LoginPlatform.AuthCallback {
    }
}
