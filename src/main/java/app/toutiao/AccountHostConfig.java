package app.toutiao;

import android.content.Context;

/**
 * 宿主为 passport 提供的配置：域名、网络、埋点
 */
public interface AccountHostConfig {

    String getPassportHost();

    Context getApplicationContext();

    NetworkClient getNetwork();

    boolean isSecureCaptchaEnabled();

    boolean isSupportMultiLogin();

    boolean isSaveLoginInfo();

    EventMonitor getMonitor();

    CaptchaProvider getIBdTruing();

    SecurityProvider getISec();

    CaptchaProvider getIBdTruing();
}
