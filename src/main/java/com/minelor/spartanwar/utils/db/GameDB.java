/*
 * Provides one SQLiteOpenHelper for the game database, built from a prebuilt file shipped as a raw
 * resource. The first sharedDB call copies that file into the app's database folder when no file
 * is there yet, then constructs the helper, so getWritableDatabase opens the copied file. onCreate
 * and onUpgrade only log, so the schema comes entirely from the bundled file.
 * GameActivity.gameActivity must already be set when this class loads, since DATABASE_PATH is
 * computed from it.
 */
package com.minelor.spartanwar.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GameDB extends SQLiteOpenHelper
{
	private static final String TAG = "GameDB" ;
	private static final boolean DEBUG = false;

	private static final String DATABASE_FILENAME = "gamedata.sqlite";
	/**
	 * The folder that SQLiteOpenHelper opens the database in, so that the copied file is the one
	 * used.
	 */
	private static final String DATABASE_PATH = GameActivity.gameActivity.getDatabasePath(DATABASE_FILENAME).getParent();
	private static final int DATABASE_VERSION = 1;

    private static GameDB sharedDB = null;
    
    public synchronized static GameDB sharedDB()
    {
        // The copy runs before construction so that opening the database finds the bundled file
        // instead of an empty new one.
        if(null == sharedDB) {
            createDatabase();
            sharedDB = new GameDB(GameActivity.gameActivity.getApplicationContext());
        }
        return sharedDB;
    }

	private GameDB(Context context) {
		super(context, DATABASE_FILENAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugUtil.LogDebug(TAG, "DB onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugUtil.LogDebug(TAG, "DB onUpgrade");
	}

	// Copies the bundled database from raw resources on first run
	private static void createDatabase() {
		try {
			String dbFilePath = DATABASE_PATH + "/" + DATABASE_FILENAME;

            File dir = new File(DATABASE_PATH);
            // mkdir creates only the last folder of the path.
            if(!dir.exists())
                dir.mkdir();

			// An existing file is kept as it is, so a changed bundled database does not replace
			// one already copied.
			if(!(new File(dbFilePath).exists())) {
				InputStream is = GameActivity.gameActivity.getResources().openRawResource(R.raw.ke_db);
				FileOutputStream fos = new FileOutputStream(dbFilePath);
				// The file is copied in 5 KiB chunks until read returns no more bytes.
				byte[] buffer = new byte[5 * 1024];
				int count;
				while((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
		    // The failure is only logged, so sharedDB still constructs the helper afterwards.
		    DebugUtil.LogException(TAG, e);
		}
	}
}
