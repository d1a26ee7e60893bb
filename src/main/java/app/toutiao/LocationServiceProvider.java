package app.toutiao;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.LocationInfo;

import java.util.Locale;

/**
 * 设备所在地：取 SIM 卡国家，没有则取当前网络的国家；都没有时返回 null（调用方再退回系统语言地区）
 */
public class LocationServiceProvider implements ILocationCommonService {

    @Nullable
    @Override
    public LocationInfo getLocationInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String country = telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = telephonyManager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        final String countryCode = country.toUpperCase(Locale.ROOT);
        return new LocationInfo() {
            @Override
            public String getCountryCode() {
                return countryCode;
            }
        };
    }
}
