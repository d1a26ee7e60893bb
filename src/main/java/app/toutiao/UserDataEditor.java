package app.toutiao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * passport 本地保存的用户状态
 */
public class UserDataEditor {
    private static final String PREFS_NAME = "passport_user_data";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_USER_ID = "user_id";

    private final SharedPreferences prefs;
    private boolean isLogin;
    private long userId;

    UserDataEditor(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isLogin = prefs.getBoolean(KEY_IS_LOGIN, false);
        userId = prefs.getLong(KEY_USER_ID, 0L);
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    void setUserId(long userId) {
        this.userId = userId;
    }

    public void saveData() {
        prefs.edit().putBoolean(KEY_IS_LOGIN, isLogin).putLong(KEY_USER_ID, userId).apply();
    }
}
