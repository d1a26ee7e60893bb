package app.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The history accounts: one row a game user id, the latest login first (index 0).
 */
public class UserInfoDao implements AccountRepository, AccountStorage {
    private final UserInfoDbHelper helper;
    private final Gson gson = new Gson();

    UserInfoDao(UserInfoDbHelper helper) {
        this.helper = helper;
    }

    public synchronized List<UserInfoData> queryAll() {
        List<UserInfoData> users = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(UserInfoDbHelper.TABLE, new String[]{"data"},
                null, null, null, null, "seq DESC")) {
            while (cursor.moveToNext()) {
                users.add(gson.fromJson(cursor.getString(0), UserInfoData.class));
            }
        }
        return users;
    }

    @Override
    public LiveData<List<UserInfoData>> getAllUsers() {
        return new MutableLiveData<>(queryAll());
    }

    @Override
    public synchronized int deleteUser(UserInfoData user) {
        if (user == null) {
            return 0;
        }
        return helper.getWritableDatabase().delete(UserInfoDbHelper.TABLE, "user_id = ?",
                new String[]{String.valueOf(user.userId)});
    }

    /** Saves the account as the latest one, replacing the row of the same user id. */
    @Override
    public synchronized void saveAccount(UserInfoData user) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long seq;
        try (Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(seq), 0) + 1 FROM " + UserInfoDbHelper.TABLE, null)) {
            cursor.moveToFirst();
            seq = cursor.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put("user_id", user.userId);
        values.put("seq", seq);
        values.put("data", gson.toJson(user));
        db.insertWithOnConflict(UserInfoDbHelper.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
