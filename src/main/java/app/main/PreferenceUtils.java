package app.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own flags (is_auto_login, is_guest_entrance, is_first_login, …), kept in one preferences file.
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "gsdk_preferences";

    public static void putBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
