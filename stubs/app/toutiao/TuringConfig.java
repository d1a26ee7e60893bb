// Stand-in for the risk-verification (captcha) SDK's configuration, which can't be had; written from its callers.
package app.toutiao;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class TuringConfig {
    public enum RegionType {
        REGION_CHINA("cn"), REGION_SINGAPOER("sg"), REGION_USA_EAST("va");

        private final String name;

        RegionType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String appId;
    private String appName;
    private String appVersion;
    private String language;
    private String channel;
    private String deviceId;
    private String installId;
    private RegionType regionType;
    private int challengeCode;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    /** the callers give no user id */
    public String getUserId() {
        return null;
    }

    /** the callers give no event client: the events go to the verify page */
    public EventClient getEventClient() {
        return null;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsName() {
        return "android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getLanguage() {
        return language;
    }

    public RegionType getRegionType() {
        return regionType;
    }

    public int getChallengeCode() {
        return challengeCode;
    }

    public void setChallengeCode(int challengeCode) {
        this.challengeCode = challengeCode;
    }

    public static class Builder {
        private final TuringConfig config = new TuringConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder language(String language) {
            config.language = language;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder deviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder installId(String installId) {
            config.installId = installId;
            return this;
        }

        public Builder regionType(RegionType regionType) {
            config.regionType = regionType;
            return this;
        }

        public TuringConfig build(Context context) {
            return config;
        }
    }
}
