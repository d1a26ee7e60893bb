package app.toutiao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

/**
 * The verification events not yet handed to the verify page, one report message a row, oldest first.
 */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_MESSAGE = "message";

    private static EventDatabase instance;

    private EventDatabase() {
        super(SdkCoreData.getInstance().getAppContext(), "turing_event.db", null, 1);
    }

    public static synchronized EventDatabase getInstance() {
        if (instance == null) {
            instance = new EventDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE turing_event (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_MESSAGE + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String table, String message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MESSAGE, message);
        getWritableDatabase().insert(table, null, values);
    }

    /** @return the oldest message, taken out of the table; null when it is empty */
    public synchronized String queryAndDelete(String table) {
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cursor = db.query(table, null, null, null, null, null, COLUMN_ID, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
            db.delete(table, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            return cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MESSAGE));
        }
    }
}
