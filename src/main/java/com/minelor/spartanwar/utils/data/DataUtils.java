/*
 * Keeps the game's settings in a private SharedPreferences file and manages its data folders on
 * external storage. It checks free space, extracts the bundled data.zip asset, and deletes old
 * data directories. initGameSettings must run first, because it calls init, which fills the static
 * preferences and editor that every save method and getter uses; purge empties them again.
 * Extraction and clearing each run on a new thread and report to GameActivity.gameHandler with
 * messages: show a dialog, set progress, then succeed or fail. The versionCode stored after a
 * successful unzipGameData is the one read by the latest isAppVersionExpired call, or 0 if that
 * method never ran.
 */
package com.minelor.spartanwar.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.LocaleUitls;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Every member is static, so the preferences, the version and the progress counters are shared by
 * all callers and threads in the process.
 */
public class DataUtils {
	private static final String TAG = "DataUtils";
	private static final boolean DEBUG = false;
	
	public static final String SHARED_PREFERENCES_NAME = "spartan_war_config";	
	/**
	 * unzipGameData sets this to false before extraction starts, and to true only after extraction
	 * finishes without an exception, so an interrupted run leaves it false.
	 */
	public static final String KEY_HAS_UNZIP_DATA = "KEY_HAS_UNZIP_DATA";

	/**
	 * Holds the versionCode saved after the last successful extraction; when absent it reads as
	 * -1, which marks a first install and makes any versionCode of 0 or more count as new.
	 */
	public static final String KEY_CURRENT_VERSION = "KEY_CURRENT_VERSION_CODE";

	public static final String KEY_HAS_REMOVE = "FLASE";
	public static final String KEY_GAME_SET_LANGUAGE = "KEY_USER_SET_LANGUAGE";

	/**
	 * Both stay null until init runs and again after purge; a save method called then throws
	 * NullPointerException.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;
	public static final String RESOURCE_ROOT_DIRECTORY =
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/minelor/kings_empire_ninegame/AppOriginalData";

	/**
	 * Set only by isAppVersionExpired; unzipGameData stores whatever value this holds when
	 * extraction succeeds.
	 */
	private static int  appVersion = 0;
	/**
	 * Only ever set to true, by initGameSettings.
	 */
	private static boolean isFirstInstall = false;

	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes.
	 */
	private static final long GAME_NEEDED_SPACE_SIZE = 100 * 1024 * 1024; //game needed is 100M
	/**
	 * Fixed denominator for the extraction percentage in unzipAssetFile; the archive's real size
	 * is not read.
	 */
	public static final long RESOURCE_UNZIPPED_SIZE = 2157629L; //2.1M


	private static void init() {
		// Needs GameActivity.gameActivity to be set already, since its context opens the file in
		// private mode.
		preferences = GameActivity.gameActivity
				.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public static SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public static void saveBooleanValue(String key, boolean value) {
		editor.putBoolean(key, value);
		// commit writes to disk before returning, so a value saved just before a thread starts is
		// already stored.
		editor.commit();
	}

	public static void saveIntValue(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public static void saveStringValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	
	
	public static void initGameSettings() {
		init();

		// -1 is the sentinel for "no version saved yet", the same default that isAppVersionExpired
		// uses.
		if (DataUtils.getSharedPreferences().getInt(KEY_CURRENT_VERSION, -1) == -1) {
			isFirstInstall = true;
		}
		// Defaults are written only while no game language is saved, which is the first launch,
		// so later launches keep the user's settings.
		if (!preferences.contains(KEY_GAME_SET_LANGUAGE)) {
			editor.putBoolean("BUILD", true);
			editor.putBoolean("COMBAT", true);

			editor.putString(KEY_GAME_SET_LANGUAGE, getDeviceLanguage());
			editor.commit();

		}
	}

	public static boolean isStorageMounted() {
		return Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) == 0;
	}

	/**
	 * ignoredSize lowers the requirement: passing RESOURCE_UNZIPPED_SIZE gives 104,857,600 -
	 * 2,157,629 = 102,699,971 bytes needed.
	 */
	public static boolean isStorageSpaceEnough(long ignoredSize) {
		// Index 1 is available bytes; it is 0 when storage is not mounted, so the check then
		// passes only if needSize is 0 or less.
		long availableSize = getSDCardSize()[1];
		long needSize = GAME_NEEDED_SPACE_SIZE - ignoredSize;

		boolean isSpaceEnough = (availableSize >= needSize);
		if (DEBUG_STORAGE) {
			DebugUtil.LogInfo(TAG, "=================");
			DebugUtil.LogInfo(TAG, "Need=" + needSize + "[" + formatSize(needSize) + "]");
			DebugUtil.LogInfo(TAG, "Avaliable=" + availableSize + "[" + formatSize(availableSize) + "]");
			DebugUtil.LogInfo(TAG, "isStorageSpaceEnough=" + isSpaceEnough);
			DebugUtil.LogInfo(TAG, ">>>>>>>>>>>>>>>>");
		}
		return isSpaceEnough;
	}

	public static boolean isStorageSpaceEnough() {
		return isStorageSpaceEnough(0);
	}

	/**
	 * Returns {total bytes, available bytes}, or {0, 0} when external storage is not mounted.
	 */
	public static long[] getSDCardSize() {
		long[] sdCardInfo = new long[] {0, 0};
		if (isStorageMounted()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			int bSize = sf.getBlockSize();
			int bCount = sf.getBlockCount();
			int availBlocks = sf.getAvailableBlocks();
			// The cast widens bSize before multiplying; for example 4096 * 1,000,000 blocks is
			// 4,096,000,000, which would overflow int.
			sdCardInfo[0] = (long) bSize*bCount;
			sdCardInfo[1] = (long) bSize*availBlocks;
		}

		return sdCardInfo;
	}

	public static String formatSize(long fileSize) {
		return formatSize(fileSize, false);
	}
	/**
	 * Divides by 1024 while the value is above 900, so a shown number never passes 900 before
	 * moving up a unit. For example, 2,157,629 bytes becomes 2107.06 KB, then 2.058 MB, which
	 * prints as "2.06MB", or "2.1MB" in short form. String.format uses the default locale, so the
	 * decimal mark may be a comma.
	 */
	public static String formatSize(long fileSize, boolean isShortFormat) {
		float size = fileSize;

		String unit = "B";
		if (size > 900) {
			unit = "KB";
			size /= 1024;
		}
		if (size > 900) {
			unit = "MB";
			size /= 1024;
		}
		if (size > 900) {
			unit = "GB";
			size /= 1024;
		}
		if (size > 900) {
			unit = "TB";
			size /= 1024;
		}
		if (size > 900) {
			unit = "PB";
			size /= 1024;
		}

		String result;
		// Below 1 is reached for 0 bytes ("0.00B") or just after a division, for example 950 bytes
		// gives "0.93KB".
		if (size < 1) {
			result = String.format("%.2f", size);
		}
		else if (size < 10) {
			if (isShortFormat) {
				result = String.format("%.1f", size);
			}
			else {
				result = String.format("%.2f", size);
			}
		}
		else if (size < 100) {
			if (isShortFormat) {
				result = String.format("%.0f", size);
			}
			else {
				result = String.format("%.2f", size);
			}
		}
		else {
			result = String.format("%.0f", size);
		}

		return (result + unit);
	}

	public static boolean isFirstInstall() {
		return isFirstInstall;
	}

	//return true if this is a new version
	public static boolean isAppVersionExpired() {
		// Reads the installed versionCode and compares it with the stored one. If the package
		// lookup fails, appVersion keeps its earlier value (0 at first), and the result still
		// becomes true when nothing is stored, since -1 < 0.
		boolean isNewVersion = false;

		PackageManager pm = GameActivity.gameActivity.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(GameActivity.gameActivity.getPackageName(), 0);
			appVersion = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			DebugUtil.LogException(TAG, e);
		}

		if (DataUtils.getSharedPreferences().getInt(KEY_CURRENT_VERSION, -1) < appVersion) {
			isNewVersion = true;
		}

		return isNewVersion;
	}

	public static void unzipGameData() {
		// Written on the calling thread before the worker starts, so the flag already reads false
		// while extraction runs.
		saveBooleanValue(KEY_HAS_UNZIP_DATA, false);//default

		new Thread() {
			@Override
			public void run() {
				try {
					GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_SHOW_LOADING_DIALOG);
					// false deletes only AppOriginalData and leaves Documents in place; that
					// method catches its own errors, so only extraction errors reach the catch
					// below.
					deleteExistingAssetFile(false);
					// overwrite is true, so every entry is extracted even if the target already
					// exists; passing false would keep existing files and skip their writes.
					unzipAssetFile(GameActivity.gameActivity, ZIP_FILE_NAME,
							Environment.getExternalStorageDirectory().getAbsolutePath(), true);
				}
				catch (Exception e) {
					// Returning here skips the state saves, so the flag stays false and the stored
					// version is unchanged.
					DebugUtil.LogException(TAG, e);
					GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_FAILED);
					return;
				}

				//save state
				saveBooleanValue(KEY_HAS_UNZIP_DATA, true);
				saveIntValue(KEY_CURRENT_VERSION, appVersion);

				GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_SUCCEEDED);
			}
		}.start();
	}

	/**
	 * if the app data has already been used, earse it!
	 * @param isCompletly
	 */
	public static void deleteExistingAssetFile(boolean isCompletly) {
		// Any exception is only logged, so a failed delete can leave some files behind without the
		// caller knowing.
		String fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		try {
			File fDelete = new File(fileRoot + "/minelor/kings_empire_ninegame/AppOriginalData");
			if (fDelete.exists()) {
				deleteFileRecursively(fDelete);
			}
			
			if (isCompletly) {
				fDelete = new File(fileRoot + "/minelor/kings_empire_ninegame/Documents");
				if (fDelete.exists()) {
					deleteFileRecursively(fDelete);
				}
			}
		}
		catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
	}
	
	public static void copyfile(File fromFile, File toFile,boolean rewrite ) throws IOException
	{
		 // Returns silently when the source is not a readable regular file; a copy error is thrown
		 // on, so a caller does not go on as if the copy happened.
		 if(!fromFile.exists()||(!fromFile.isFile())||!fromFile.canRead()){
		 return;
		 }
		 if(!toFile.getParentFile().exists()){
		  toFile.getParentFile().mkdirs();
		 }
		 // With rewrite false an existing target is not deleted here, but the FileOutputStream
		 // below still truncates and overwrites it.
		 if(toFile.exists()&&rewrite){
		  toFile.delete();
		 }
		 try {
		  FileInputStream fosfrom = new FileInputStream(fromFile);
		  FileOutputStream fosto = new FileOutputStream(toFile);
		  byte bt[] = new byte[1024];
		  int c;
		  // read returns -1 at end of file, which ends the loop; with a non-empty buffer it never
		  // returns 0.
		  while ((c = fosfrom.read(bt)) > 0) {
		   fosto.write(bt, 0, c);
		  }
		  fosfrom.close();
		  fosto.close();

		 } catch (Exception ex) {
		  throw new IOException(ex);
		 }
	}


	/**
	 * Progress state shared by getFileRecursivelyCount and deleteFileRecursively; only clearPath
	 * resets it, and other callers of the delete reuse whatever values are left.
	 */
	private static int m_nallCount = 0;
	private static int m_ncurrentCount = 0;
	private static int m_nCurrentProgress = 0;
	/**
	 * Adds one for every file and directory, the root included, so a folder holding two files adds
	 * 3 to m_nallCount.
	 */
	private static void getFileRecursivelyCount(File f) throws IOException {
		if (f.isDirectory()) {
			File[] childFiles = f.listFiles();
			if (childFiles.length == 0) {
				m_nallCount++;
			}
			else {
				for (int i = 0; i < childFiles.length; i++) {
					File ftmp = new File(childFiles[i].getAbsolutePath());
					getFileRecursivelyCount(ftmp);
				}
				m_nallCount++;
			}
		}
		else {
			m_nallCount++;
		}
	}
	/**
	 * Deletes children before their parent, because File.delete fails on a non-empty directory.
	 * Each deletion adds to m_ncurrentCount, and a progress message is sent only when the whole
	 * percentage changes. With m_nallCount 3, the messages are 33, 66 and 100.
	 */
	private static void deleteFileRecursively(File f) throws IOException {
		if (f.isDirectory()) {
			File[] childFiles = f.listFiles();
			if (childFiles.length == 0) {
				f.delete();
				m_ncurrentCount++;
				// When nothing was counted first, m_nallCount is 0 and no progress is sent.
				if (m_nallCount != 0) {
					int progress = (int) ((float)m_ncurrentCount / (float)m_nallCount * 100);
						if (progress != m_nCurrentProgress) {
							m_nCurrentProgress = progress;
							GameActivity.gameHandler.sendMessage(GameActivity.gameHandler.obtainMessage(GameActivity.MSG_UNZIP_DATA_SET_PROGRESS, m_nCurrentProgress, 0));
					}
				}
			}
			else {
				for (int i = 0; i < childFiles.length; i++) {
					File ftmp = new File(childFiles[i].getAbsolutePath());
					deleteFileRecursively(ftmp);
				}
				f.delete();
				m_ncurrentCount++;
				if (m_nallCount != 0) {
					int progress = (int) ((float)m_ncurrentCount / (float)m_nallCount * 100);
						if (progress != m_nCurrentProgress) {
							m_nCurrentProgress = progress;
							GameActivity.gameHandler.sendMessage(GameActivity.gameHandler.obtainMessage(GameActivity.MSG_UNZIP_DATA_SET_PROGRESS, m_nCurrentProgress, 0));
					}
				}
			}
		}
		else {
			f.delete();
			m_ncurrentCount++;
			if (m_nallCount != 0) {
				int progress = (int) ((float)m_ncurrentCount / (float)m_nallCount * 100);
					if (progress != m_nCurrentProgress) {
						m_nCurrentProgress = progress;
						GameActivity.gameHandler.sendMessage(GameActivity.gameHandler.obtainMessage(GameActivity.MSG_UNZIP_DATA_SET_PROGRESS, m_nCurrentProgress, 0));
				}
			}
		}
	}
	/**
	 * Calls mkdirs for each prefix that ends in '/'. Text after the last '/' is never created, so
	 * "/a/b/c" makes "/a/" and "/a/b/" but not c.
	 */
	public static void createDir(String path) {
		DebugUtil.LogDebug(TAG, "path="+path);
		int npos = 0;
		while(true) {
			int nCurPos = path.indexOf('/', npos);
			DebugUtil.LogDebug(TAG, "nCurPos="+nCurPos);
			if (nCurPos == -1)
				return;
			String pathNew = path.substring(0, nCurPos+1);
			DebugUtil.LogDebug(TAG, "pathNew="+pathNew);
			File filePath = new File(pathNew);
			if (!filePath.exists()) {
				DebugUtil.LogDebug(TAG, "mkdir:"+pathNew);
				filePath.mkdirs();
			}
			npos = nCurPos+1;
		}
	}
	public static void clearAppPath() {
		DebugUtil.LogDebug(TAG, "clearAppPath");
		String fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		try {
			// Errors are logged only at debug level and are not passed on.
			File f = new File(fileRoot + "/minelor/kings_empire_ninegame/AppOriginalData");
			if (f.exists()) {
				deleteFileRecursively(f);
			}
		}
		catch (Exception e) {
			DebugUtil.LogDebug(TAG, "clearAppPath Exception");
		}
	}
	/**
	 * Keeps UserDefaults.raw and UserMailListDefaults.tfl. It copies them to the storage root,
	 * deletes Documents, recreates it and moves the copies back. If a backup copy throws, the
	 * method stops before Documents is deleted.
	 */
	public static void clearDocpathExceptUserData() throws IOException {
		DebugUtil.LogDebug(TAG, "clearDocpathExceptUserData");
		String fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (new File(fileRoot + "/minelor/kings_empire_ninegame/Documents/UserDefaults.raw").exists()) {
			copyfile(new File(fileRoot + "/minelor/kings_empire_ninegame/Documents/UserDefaults.raw"),
					new File(fileRoot + "/UserDefaults.raw"),true);
		}
		if (new File(fileRoot + "/minelor/kings_empire_ninegame/Documents/UserMailListDefaults.tfl").exists()) {
			copyfile(new File(fileRoot + "/minelor/kings_empire_ninegame/Documents/UserMailListDefaults.tfl"),
					new File(fileRoot + "/UserMailListDefaults.tfl"),true);
		}
		File fDelete = new File(fileRoot + "/minelor/kings_empire_ninegame/Documents");
		if (fDelete.exists()) {
			deleteFileRecursively(fDelete);
		}
		// Each root copy is restored only if it exists, then removed so it is not restored again
		// later.
		if (new File(fileRoot + "/UserDefaults.raw").exists()) {
			File docpath = new File(fileRoot + "/minelor/kings_empire_ninegame/Documents");
			if (!docpath.exists()) {
				docpath.mkdirs();
			}
			copyfile(new File(fileRoot + "/UserDefaults.raw"),
					new File(fileRoot + "/minelor/kings_empire_ninegame/Documents/UserDefaults.raw"),true);
			new File(fileRoot + "/UserDefaults.raw").delete();
		}
		if (new File(fileRoot + "/UserMailListDefaults.tfl").exists()) {
			File docpath = new File(fileRoot + "/minelor/kings_empire_ninegame/Documents");
			if (!docpath.exists()) {
				docpath.mkdirs();
			}
			copyfile(new File(fileRoot + "/UserMailListDefaults.tfl"),
					new File(fileRoot + "/minelor/kings_empire_ninegame/Documents/UserMailListDefaults.tfl"),true);
			new File(fileRoot + "/UserMailListDefaults.tfl").delete();
		}
	}
	public static boolean needClearPath()	{
		boolean ret = false;
		String fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		File appDir = new File(fileRoot + "/minelor/kings_empire_ninegame/AppOriginalData");
		// Returns true when AppOriginalData holds any entry, or when the ver.dda marker is
		// missing.
		if (appDir.exists() && appDir.isDirectory() && (appDir.listFiles().length > 0)) {
			ret = true;
			DebugUtil.LogDebug(TAG, "appDir not empty needClearPath -->true");
		}
		else if (!(new File(fileRoot + "/minelor/kings_empire_ninegame/ver.dda").exists())) {
			ret = true;
			DebugUtil.LogDebug(TAG, "ver.dda needClearPath -->true");
		}
		else {
			DebugUtil.LogDebug(TAG, "needClearPath -->false");
		}
		return ret;
	}
	public static void clearPath() {
		DebugUtil.LogDebug(TAG, "clearPath Start");
		new Thread() {
			@Override
			public void run() {
				// Counters are reset before counting so the percentage starts again from 0 for
				// this run.
				m_nallCount = 0;	
				m_ncurrentCount = 0;
				m_nCurrentProgress = 0;
				GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_SHOW_CLEAR_DIALOG);
				String fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				try {					
					File appDataDir = new File(fileRoot + "/minelor/kings_empire_ninegame/AppOriginalData");
					if (appDataDir.exists()) {
						// Both trees are counted before any deletion so the percentage covers
						// every entry; Documents is counted even when ver.dda exists and it is not
						// deleted.
						getFileRecursivelyCount(appDataDir);
					}
					File documentsDir = new File(fileRoot + "/minelor/kings_empire_ninegame/Documents");
					if (documentsDir.exists()) {
						getFileRecursivelyCount(documentsDir);
					}
					clearAppPath();
					if (!(new File(fileRoot + "/minelor/kings_empire_ninegame/ver.dda").exists())) {
						clearDocpathExceptUserData();
						// The marker is created only after Documents was cleared, so needClearPath
						// stops requesting this step.
						new File(fileRoot + "/minelor/kings_empire_ninegame/ver.dda").createNewFile();
					}
					Thread.sleep(500);
				}
				catch (Exception e) {
					DebugUtil.LogErr(TAG, e.getMessage());
				}
				DebugUtil.LogDebug(TAG, "clearPath Over");
				// Sent whether or not an exception was caught above.
				GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_UNZIP_DATA_SUCCEEDED);
			}
		}.start();
	}
	public static void unzipAssetFile(Context context,
			String assetsFileName,
			String outputDirectory, boolean overwrite) throws IOException {
		File file = new File(outputDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}

		InputStream in = context.getAssets().open(assetsFileName);

		DebugUtil.LogDebug(TAG, "1");
		// Bytes pass from the asset through an Adler32 checksum stream and a buffer before the
		// ZipInputStream decodes entries.
		CheckedInputStream check = new CheckedInputStream(in, new Adler32());

		DebugUtil.LogDebug(TAG, "2");
		BufferedInputStream bin= new BufferedInputStream(check);

		DebugUtil.LogDebug(TAG, "3");
		ZipInputStream zin = new ZipInputStream(bin);

		DebugUtil.LogDebug(TAG, "4");
		ZipEntry zipEntry;

		int count;
		byte buffer[] = new byte[20480];
		float totalWriteCount = 0;
		int lastSetPercent = 0;

		// Because createDir ignores text after the last '/', this call creates the folders above
		// AppOriginalData; the next two calls, which end in '/', create AppOriginalData and its
		// data2 and sound folders.
		createDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/minelor/kings_empire_ninegame/AppOriginalData");
		createDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/minelor/kings_empire_ninegame/AppOriginalData/data2/");
		createDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/minelor/kings_empire_ninegame/AppOriginalData/sound/");
		while ((zipEntry = zin.getNextEntry()) != null) {
			DebugUtil.LogDebug(TAG, zipEntry.getName());
			if (zipEntry.isDirectory()) {
				file = new File(outputDirectory + File.separator + zipEntry.getName());
				// When overwrite is false an existing path is skipped, and the next getNextEntry
				// call passes over that entry's data.
				if (!overwrite && file.exists())
					continue;
				// mkdir creates one level only, so it relies on the parent already existing.
				file.mkdir();
				continue;
			} else {
				file =  new File(outputDirectory + File.separator + zipEntry.getName());
				if (!overwrite && file.exists())
					continue;
				file.createNewFile();
			}

			OutputStream out = new FileOutputStream(file);
			CheckedOutputStream cos = new CheckedOutputStream(out, new Adler32());
			BufferedOutputStream bos = new BufferedOutputStream(cos);

			// read returns data of the current entry only and gives -1 at its end.
			while ((count = zin.read(buffer)) > 0) {
				bos.write(buffer, 0, count);

				totalWriteCount += count;
				// The percentage is total bytes written * 100 / 2,157,629, across all entries.
				// About 21,577 bytes gives 2,157,700 / 2,157,629, which truncates to 1, the first
				// progress message.
				int currentPercent = (int) ((totalWriteCount * 100) / RESOURCE_UNZIPPED_SIZE);
				if (lastSetPercent != currentPercent) {
					GameActivity.gameHandler.sendMessage(GameActivity.gameHandler.obtainMessage(GameActivity.MSG_UNZIP_DATA_SET_PROGRESS, currentPercent, 0));
					DebugUtil.LogDebug(TAG,"gameHandler------->"+ currentPercent + "::::-->"
							+ outputDirectory + File.separator + zipEntry.getName() );
					lastSetPercent = currentPercent;
				}
			}
			// Closing the buffered stream flushes its last bytes and closes the file.
			bos.close();
		}

		zin.close();

	}

	public static String getDeviceLanguage() {
		// Takes the default locale's language code and passes it through
		// LocaleUitls.getIOSLanguageCodeFromJava.
		String lan = LocaleUitls.getIOSLanguageCodeFromJava(Locale.getDefault().getLanguage());
		if (DEBUG) {
			DebugUtil.LogInfo(TAG, "[Language]getDeviceLanguage()=" + lan);
		}

		return lan;
	}

	public static String getGameSetLanguageCode() {
		// Falls back to the device language when nothing is saved; that fallback is computed on
		// every call, even when the key exists.
		String lan = preferences.getString(KEY_GAME_SET_LANGUAGE, getDeviceLanguage());
		if (DEBUG) {
			DebugUtil.LogInfo(TAG, "[Language]getGameSetLanguageCode()=" + lan);
		}

		return lan;
	}

	public static void purge() {
		// After this, the save methods throw and getSharedPreferences returns null until
		// initGameSettings runs again.
		preferences = null;
		editor = null;
	}

	/**
	 * Turns on the space logging in isStorageSpaceEnough when true.
	 */
	private static final boolean DEBUG_STORAGE = false;
	private static final boolean NEED_CHECKSUM = true;
	private static final boolean USE_CRC32 = false;
	/**
	 * Name of the asset that unzipGameData extracts to the root of external storage.
	 */
	private static final String ZIP_FILE_NAME = "data.zip";
}
