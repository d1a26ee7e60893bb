package app.toutiao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reads and writes the passport account database off the calling thread; callbacks run on the database thread.
 */
public class AccountDao {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static void queryLatestAccounts(AccountListCallback callback) {
        executor.execute(() -> callback.onResult(query(null, null)));
    }

    public static void queryByUid(long uid, AccountListCallback callback) {
        executor.execute(() -> callback.onResult(query(AccountDbHelper.COLUMN_UID + " = ?",
                new String[]{String.valueOf(uid)})));
    }

    public static void queryLatest(LatestAccountCallback callback) {
        executor.execute(() -> {
            List<LoginInfo> accounts = query(null, null);
            callback.onResult(accounts.isEmpty() ? null : accounts.get(0));
        });
    }

    public static void saveLoginInfo(LoginInfo loginInfo, SaveCallback callback) {
        executor.execute(() -> {
            ContentValues values = new ContentValues();
            values.put(AccountDbHelper.COLUMN_UID, loginInfo.uid);
            values.put(AccountDbHelper.COLUMN_LOGIN_TIME, loginInfo.loginTime);
            long row = AccountDbHelper.getInstance().getWritableDatabase().insertWithOnConflict(AccountDbHelper.TABLE,
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (callback != null) {
                callback.onResult(row != -1);
            }
        });
    }

    /** latest sign-in first */
    private static List<LoginInfo> query(String selection, String[] args) {
        List<LoginInfo> accounts = new ArrayList<>();
        try (Cursor cursor = AccountDbHelper.getInstance().getReadableDatabase().query(AccountDbHelper.TABLE, null,
                selection, args, null, null, AccountDbHelper.COLUMN_LOGIN_TIME + " DESC")) {
            while (cursor.moveToNext()) {
                accounts.add(new LoginInfo(cursor.getLong(cursor.getColumnIndexOrThrow(AccountDbHelper.COLUMN_UID)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(AccountDbHelper.COLUMN_LOGIN_TIME))));
            }
        }
        return accounts;
    }
}
