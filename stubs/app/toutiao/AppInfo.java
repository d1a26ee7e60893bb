// Stand-in for the app descriptor of ByteDance's pay SDK (com.bytedance.android.pipopay, not to be had).
// Only the members the SDK's code calls.
package app.toutiao;

public class AppInfo {
    private int appId;
    private String appName;
    private String appVersion;
    private String updateVersionCode;
    private boolean i18n;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setI18n(boolean i18n) {
        this.i18n = i18n;
    }
}
