/*
 * Opens checklog.db at schema version 1; SQLiteOpenHelper runs onCreate only when the database
 * file is first created.
 */
package app.checklog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the SCCheckLog table (tag, timestamp, log).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "checklog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps the ids of deleted rows from being handed out again, and IF NOT
		// EXISTS makes a repeated run harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS SCCheckLog (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, timestamp INTEGER, log TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
