package app.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

/**
 * The SQLite database of the game accounts logged in on this device (the history accounts).
 */
public class UserInfoDbHelper extends SQLiteOpenHelper {
    static final String TABLE = "user_info";
    private static UserInfoDao userInfoDao;

    private UserInfoDbHelper(Context context) {
        super(context, "gsdk_user_info.db", null, 1);
    }

    public static synchronized UserInfoDao getUserInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(new UserInfoDbHelper(SdkCoreData.getInstance().getAppContext()));
        }
        return userInfoDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // seq orders the rows: the account saved last has the highest seq and comes first
        db.execSQL("CREATE TABLE " + TABLE + " (user_id INTEGER PRIMARY KEY, seq INTEGER NOT NULL, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
