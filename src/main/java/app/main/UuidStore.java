package app.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.UUID;

/**
 * Keeps the client uuid of this install (a visitor account is bound to it) in the "tt_game" preferences.
 */
public class UuidStore {

    private static final String KEY_CLIENT_UUID = "ttgame_client_uuid";

    private static UserInfoProvider sProvider;

    public static String createClientUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getClientUuid() {
        return prefs().getString(KEY_CLIENT_UUID, null);
    }

    public static void setClientUuid(String uuid) {
        prefs().edit().putString(KEY_CLIENT_UUID, uuid).apply();
    }

    public static void register(UserInfoProvider provider) {
        sProvider = provider;
    }

    private static SharedPreferences prefs() {
        return SdkCoreData.getInstance().getAppContext().getSharedPreferences("tt_game", Context.MODE_PRIVATE);
    }
}
