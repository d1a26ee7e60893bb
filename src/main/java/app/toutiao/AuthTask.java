package app.toutiao;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台授权完成后，用平台 token 调 passport 登录 / 绑定 / 取个人信息的任务。
 * 入口是 startLogin、startBind 和 fetchProfile，子类覆盖它们。
 */
public abstract class AuthTask {
    /** passport 平台名 → 该平台的任务工厂 */
    static final Map<String, AuthTaskFactory> factories = new HashMap<>();

    static {
        AuthTaskFactory accessToken = new SsoTokenAuth.SsoTokenAuthFactory();
        AuthTaskFactory accessTokenExpiry = new SsoTokenExpiryAuth.SsoTokenExpiryAuthFactory();
        factories.put(PlatformType.Facebook.getPlatformName(), accessTokenExpiry);
        factories.put(PlatformType.Kakao.getPlatformName(), accessTokenExpiry);
        factories.put(PlatformType.Google.getPlatformName(), accessTokenExpiry);
        factories.put(PlatformType.Line.getPlatformName(), accessToken);
        factories.put(PlatformType.Vk.getPlatformName(), accessToken);
        factories.put(PlatformType.Twitter.getPlatformName(), new OauthSecretAuthHelper.OauthSecretFactory());
    }

    PassportLoginCallback loginRequest;
    BindRequest bindRequest;
    PlatformProfileBase profileRequest;

    public AuthTask(PassportLoginCallback loginCallback) {
        this.loginRequest = loginCallback;
    }

    public AuthTask(BindRequest bindRequest) {
        this.bindRequest = bindRequest;
    }

    public AuthTask(PlatformProfileBase profileBase) {
        this.profileRequest = profileBase;
    }

    static String platformAppId(String platform) {
        for (PlatformType type : PlatformType.values()) {
            if (type.getPlatformName().equals(platform)) {
                return type.getPlatformId();
            }
        }
        return null;
    }

    void startLogin(Bundle data) {
    }

    void startBind(Bundle data) {
    }

    void fetchProfile(Bundle data) {
    }

    abstract void cancelLogin();

    abstract void cancelBind();

    abstract void cancelProfile();

    public interface AuthTaskFactory {

        AuthTask createLogin(PassportLoginCallback loginCallback);

        AuthTask createBind(BindRequest bindRequest);

        AuthTask createProfile(PlatformProfileBase profileBase);
    }
}
