/*
 * Maps the integer service tags 1, 2 and 3 to the "sms", "verify" and "qa" sections of the shared
 * SettingsCenter singleton, and reads each section's settings, host or CDN value from it. init
 * gives SettingsCenter a ConfigSource that supplies identity, locale, region and a worker looper,
 * and adds a listener that passes fetch results to EventReporter. getSettings, getHost and getCDN
 * use the same tag mapping, but they handle unknown tags differently.
 */
package app.toutiao;

import android.content.Context;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class SettingsManager {
    private static final String TAG = "SettingsManager";
    
    private static final String URL_HOST = "url_host";
    private static final String CDN_KEY  = "url_cdn";
    
    /** Service tag: 1 = sms, 2 = verify, 3 = qa. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceTag {}
    
    
    /**
     * Reports each fetch's cost time with a success flag: status 200 gives 1, and any other
     * status, such as 500, gives 0.
     */
    private Network.ResponseListener statsCallback = new Network.ResponseListener() {
        @Override
        public void onResponse(int status, String body, long costTime) {
            EventReporter.statisticFetchConfig(costTime, status == 200 ? 1 : 0);
        }
    };
    
    
    
    /**
     * optDouble returns 0.5 when "alpha" is missing from the "common" section or cannot be read as
     * a number.
     */
    public static double getAlpha() {
        return SettingsCenter.INSTANCE.getServiceSettings("common").optDouble("alpha", 0.5);
    }
    
    /**
     * Tag 2 reads the "verify" section. Any tag outside 1 to 3, such as 0, returns null without
     * calling SettingsCenter.
     */
    public static JSONObject getSettings(@ServiceTag int tag) {
        JSONObject result = null;
        switch (tag) {
            case 1:
                result = SettingsCenter.INSTANCE.getServiceSettings("sms");
                break;
            
            case 2:
                result = SettingsCenter.INSTANCE.getServiceSettings("verify");
                break;
            
            case 3:
                result = SettingsCenter.INSTANCE.getServiceSettings("qa");
                break;
            
            default:
                break;
        }
        return result;
    }
    
    /**
     * Each ConfigSource getter looks up AppConfigHolder when it is called, so SettingsCenter sees
     * the config as it is at that moment, not as it was when init ran.
     */
    public void init(Context context) {
        SettingsCenter.INSTANCE
                .init(context, new ConfigSource() {
                    @Nullable
                    @Override
                    public String getUserId() {
                        return AppConfigHolder.getInstance().getConfig().getUserId();
                    }
        
                    @Nullable
                    @Override
                    public String getAppId() {
                        return AppConfigHolder.getInstance().getConfig().getAppId();
                    }
        
                    @Nullable
                    @Override
                    public String getInstallId() {
                        return AppConfigHolder.getInstance().getConfig().getInstallId();
                    }
        
                    @Nullable
                    @Override
                    public String getDeviceId() {
                        return AppConfigHolder.getInstance().getConfig().getDeviceId();
                    }
        
                    @Nullable
                    @Override
                    public String getLang() {
                        return AppConfigHolder.getInstance().getConfig().getLanguage();
                    }
        
                    @Nullable
                    @Override
                    public String getAppName() {
                        return AppConfigHolder.getInstance().getConfig().getAppName();
                    }
        
                    @Nullable
                    @Override
                    public String getAppVersion() {
                        return AppConfigHolder.getInstance().getConfig().getAppVersion();
                    }
        
                    @Nullable
                    @Override
                    public String getSDKVersion() {
                        return AppConfigHolder.getInstance().getConfig().getSdkVersion();
                    }
                    
                    @Nullable
                    @Override
                    public String getChannel() {
                        return AppConfigHolder.getInstance().getConfig().getChannel();
                    }
        
                    // Region is declared non-null and is taken from the name of the config's
                    // region type.
                    @NotNull
                    @Override
                    public String getRegion() {
                        return AppConfigHolder.getInstance().getConfig().getRegionType().getName();
                    }
        
                    @NotNull
                    @Override
                    public Looper getWorkerLooper() {
                        return WorkerThreadManager.getInstance().getLooper();
                    }
                });
        
        // Gives statsCallback to SettingsCenter so its responses reach EventReporter.
        SettingsCenter.INSTANCE.addCallback(statsCallback);
    }
    
    public static String getHost(@ServiceTag int tag) {
        return resolve(tag, URL_HOST);
    }
    
    public static String getCDN(@ServiceTag int tag) {
        return resolve(tag, CDN_KEY);
    }
    
    /**
     * An unknown tag leaves service null, and that null is still passed on to SettingsCenter.
     * getSettings does not do this; it returns null itself. For example, resolve(2, "url_cdn")
     * calls getCDN("verify").
     */
    @SuppressWarnings("ConstantConditions")
    private static String resolve(@ServiceTag int tag, @NotNull String key) {
        String service = null;
        switch (tag) {
            case 1:
                service = "sms";
                break;
            
            case 2:
                service = "verify";
                break;
            
            case 3:
                service = "qa";
                break;
            
            default:
                break;
        }
        
        // A string switch compares with equals, so key must match URL_HOST or CDN_KEY exactly. Any
        // other key returns null, and a null key would throw NullPointerException.
        switch (key) {
            case URL_HOST:
                return SettingsCenter.INSTANCE.getHost(service);
            
            case CDN_KEY:
                return SettingsCenter.INSTANCE.getCDN(service);
            
            default:
                return null;
        }
    }
    
}
