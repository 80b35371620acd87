/*
 * Gives the app one shared SQLiteOpenHelper for the local database, made on the first getInstance
 * call, and builds its tables through LocalDB when the database file is first created.
 */
package com.hotel.roccoforte.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
	
	private static DataBaseOpenHelper instance;
    private Context mContext;

    private DataBaseOpenHelper(Context context) {
		super(context, LocalDB.DATABASE_NAME, null, LocalDB.DATABASE_VERSION);
		mContext = context;
	}
    
    /**
     * Only the first caller's context builds the helper; later calls return that same helper
     * whatever context they pass.
     */
    public static DataBaseOpenHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DataBaseOpenHelper.class) {
				if (instance == null)
					instance = new DataBaseOpenHelper(context);
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LocalDB.createDataBase(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
