/*
 * Static helpers that read and write typed values in named SharedPreferences files. initSpManager
 * must be called first to store the context. getPreferences then opens each file once and caches
 * it by name. put and get choose the typed editor method or getter from the runtime type of the
 * value or default.
 */
package app.toutiao;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SpManager {

    private static final Map<String, SharedPreferences> prefsCache = new HashMap<>();
    /**
     * Stays null until initSpManager runs, and until then every get or put throws
     * IllegalArgumentException.
     */
    private static Context appContext;

    public static void initSpManager(Context context) {
        appContext = context;
    }

    private SpManager() {

    }

    private static SharedPreferences getPreferences(String name) {
        if (appContext == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // Once a name has been opened, the same SharedPreferences object is returned from the
        // cache.
        SharedPreferences preferences = prefsCache.get(name);
        if (preferences == null) {
            preferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, preferences);
        }
        return preferences;
    }

    public static <T> void put(@NonNull String prefName, String key, T value) {
        SharedPreferences.Editor editor = getPreferences(prefName).edit();

        // A null key, a null value, or a value of an unlisted type such as Double writes nothing,
        // yet apply is still called on the empty edit.
        if (null != key) {
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else if (value instanceof String) {
                editor.putString(key, String.valueOf(value));
            }
        }

        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        editor.apply();
    }

    public static <T> T get(@NonNull String prefName, @NonNull String key, @NonNull T defaultValue) {
        SharedPreferences prefs = getPreferences(prefName);
        T result;
        try {
            // The branch follows the default's runtime class, so the default must carry the stored
            // type: 0 reads an int, 0L reads a long.
            Class<?> clazz = defaultValue.getClass();

            if (clazz == String.class) {
                result = (T) prefs.getString(key, (String) defaultValue);
            } else if (clazz == Integer.class) {
                result = (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
            } else if (clazz == Float.class) {
                result = (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
            } else if (clazz == Long.class) {
                result = (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
            } else if (clazz == Boolean.class) {
                result = (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
            } else if (Set.class.isAssignableFrom(clazz)) {
                result = (T) prefs.getStringSet(key, (Set<String>) defaultValue);
            } else {
                // AssertionError is an Error, not an Exception, so an unsupported default type
                // like Double escapes the catch below.
                throw new AssertionError();
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
