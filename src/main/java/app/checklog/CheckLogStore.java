/*
 * Stores tagged, timestamped log strings in the SQLite table SCCheckLog and reads them back,
 * filtered by timestamp. One lazily created instance owns a DatabaseHelper built from the
 * application context. Each public operation is synchronized on that instance and opens the
 * writable database on demand, returning false or null when it cannot. getLogsAsJson joins the
 * stored strings into a JSON array wrapped as {"logs": [...]}.
 */
package app.checklog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckLogStore {
	
	private SQLiteDatabase database;
	private DatabaseHelper helper = null;
	private static volatile CheckLogStore instance = null;
	
	public static int sequence;
	
	/**
	 * Returns the current value and then increments it, so the first call gives 0.
	 */
	public static int nextSequence(){
		return sequence++;
	}
	
	
	private CheckLogStore(Context context){
		if(context != null){
			helper = new DatabaseHelper(context);
		}
	}
	
	/**
	 * Uses double-checked locking on the volatile field. If callers pass a null context, nothing
	 * is created and null is returned until a call with a context arrives.
	 */
	public static CheckLogStore getInstance(Context context){
		if(instance == null){
			synchronized(CheckLogStore.class){
				if(instance == null && context != null){
					instance = new CheckLogStore(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	protected static void closeCursor(Cursor cursor){
		try{
			if(cursor != null && !cursor.isClosed()) cursor.close();
		} catch(Exception e){};
	}
	
	/**
	 * The opened database is cached. After a failed open the field stays null, so the next call
	 * tries again.
	 */
	private void openDatabase(){
		if(database != null) return;
		
		try{
			database = helper.getWritableDatabase();
		} catch(SQLException e){
			database = null;
		}
	}
	
	// condition completes the where clause after the timestamp column
	public synchronized boolean deleteLogs(long timestamp, String condition){
		openDatabase();
		if(database == null || !database.isOpen()) return false;
		
		long ret = -1;
		try{
			// condition is appended right after the column name and must hold one ? for the bound
			// timestamp. For example, " < ?" with 5000 deletes rows older than 5000. ret stays -1
			// on an exception, and deleting zero rows also returns false.
			ret =database.delete("SCCheckLog", "timestamp" + condition, new String[] {"" + timestamp});
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return ret > 0;
	}
	
	public synchronized boolean insertLog(String logType, long timestamp, String log){
		openDatabase();
		if(database == null || !database.isOpen()) return false;
		
		boolean ret = false;
		
		ContentValues values = new ContentValues();
		values.put("tag", logType);
		values.put("timestamp", timestamp);
		values.put("log", log);
		
		// insert returns the new row id, or -1 on failure.
		ret = database.insert("SCCheckLog", null, values) > 0;
		
		
		return ret;
	}
	
	// returns null if the database is unavailable
	public synchronized String[] queryLogs(long timestamp, String condition, long returnLimit){
		openDatabase();
		if(database == null || !database.isOpen()) return null;
		Cursor cursor = null;
		String[] ret = null;
		
		try{
			// A negative returnLimit means no LIMIT clause; 0 or more is passed as the limit text,
			// so 10 becomes LIMIT 10.
			if(returnLimit >= 0){
				cursor = database.query("SCCheckLog", 
						new String[] {"log"}, 
						"timestamp" + condition, 
						new String[] {String.valueOf(timestamp)}, null, null, null, returnLimit + "");
			} else{
				cursor = database.query("SCCheckLog", 
						new String[] {"log"}, 
						"timestamp" + condition, 
						new String[] {String.valueOf(timestamp)}, null, null, null);
			}
			
			if(cursor != null){
				ret = new String[cursor.getCount()];
				int i = 0;
				while(cursor.moveToNext()){
					int index = cursor.getColumnIndex("log");
					// If the log column cannot be found, that array slot stays null and i does not
					// advance.
					if(index != -1){
						ret[i] = cursor.getString(index);
						i++;
					}
				}
			}
		} finally{
			closeCursor(cursor);
		}
		
		return ret;
	}

	public synchronized String getLogsAsJson(long timestamp, String condition, long returnLimit){
		String ret = "";
		
		ret += "[";
		try{
			// If queryLogs returns null, list.length throws. The catch then leaves just "[", so
			// the result becomes {"logs":[]}.
			String[] list = queryLogs(timestamp, condition, returnLimit);
			for(int i = 0; i < list.length; i++) {
				// Stored strings are joined as raw JSON text, so {"a":1} and {"b":2} give
				// [{"a":1},{"b":2}].
				ret  += list[i] + ",";
			}
			// drop the trailing comma
			if(list.length > 0) {
				ret = ret.substring(0, ret.length() - 1);
			}
		} catch(Throwable e){}
		ret += "]";
		
		try{
			// If any stored string is not valid JSON, parsing fails and the plain bracketed text
			// is returned instead of the wrapped object.
			JSONArray jsonArray = new JSONArray(ret);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("logs", jsonArray);
			ret = jsonObject.toString();
		} catch(JSONException jse){
		}
		
		return ret;
	}
	
}
