package app.toutiao;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台授权完成后，用平台 token 调 passport 登录 / 绑定 / 取个人信息的任务。
 * 入口依次是 startLogin → doLogin → login、startBind → doBind → bind、fetchProfile → startProfile，子类覆盖其中之一。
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

    PassportLoginCallback loginTask;
    PassportLoginCallback loginCallback;
    PassportLoginCallback loginRequest;
    BindRequest bindTask;
    BindRequest bindRequest;
    PlatformProfileBase profileTask;
    PlatformProfileBase profileBase;
    PlatformProfileBase profileRequest;

    public AuthTask(PassportLoginCallback loginCallback) {
        this.loginTask = loginCallback;
        this.loginCallback = loginCallback;
        this.loginRequest = loginCallback;
    }

    public AuthTask(BindRequest bindRequest) {
        this.bindTask = bindRequest;
        this.bindRequest = bindRequest;
    }

    public AuthTask(PlatformProfileBase profileBase) {
        this.profileTask = profileBase;
        this.profileBase = profileBase;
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
        doLogin(data);
    }

    void doLogin(Bundle data) {
        login(data);
    }

    void login(Bundle data) {
    }

    void startBind(Bundle data) {
        doBind(data);
    }

    void doBind(Bundle data) {
        bind(data);
    }

    void bind(Bundle data) {
    }

    void fetchProfile(Bundle data) {
        startProfile(data);
    }

    void startProfile(Bundle data) {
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
