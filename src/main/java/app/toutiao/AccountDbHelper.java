package app.toutiao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

/**
 * The passport account database: one row per uid, with the time it last signed in.
 */
public class AccountDbHelper extends SQLiteOpenHelper {
    static final String TABLE = "login_info";
    static final String COLUMN_UID = "uid";
    static final String COLUMN_LOGIN_TIME = "login_time";

    private static AccountDbHelper instance;

    private AccountDbHelper() {
        super(SdkCoreData.getInstance().getAppContext(), "passport_account.db", null, 1);
    }

    public static synchronized AccountDbHelper getInstance() {
        if (instance == null) {
            instance = new AccountDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_UID + " INTEGER PRIMARY KEY, "
                + COLUMN_LOGIN_TIME + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDB() {
        close();
    }
}
