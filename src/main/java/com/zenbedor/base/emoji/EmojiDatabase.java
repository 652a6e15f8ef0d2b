/*
 * An SQLite helper for the emoji store, with an emoji table and a list table. One instance is
 * built during class initialization, using a context chosen just before it that wraps the
 * application context to allow SD card paths. The constructor opens the writable database once and
 * caches it, and both getters return that handle. If opening fails, it collects diagnostics,
 * retries after switching to the SD card, and if that also fails, waits, reports to CrashHandler
 * and rethrows. lock and unlock expose one ReentrantLock that callers share.
 */
package com.zenbedor.base.emoji;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zenbedor.base.file.AppConfig;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.CrashHandler;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.App;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EmojiDatabase extends SQLiteOpenHelper {

	private Lock lock = new ReentrantLock();
	private SQLiteDatabase database;

	public static String DB_NAME = "emoji.db";
	private static final int DB_VERSION = 2;
	private static Context sContext;

	public static final String TABLE_EMOJI = "v3_emoji";
	static final String CREATE_EMOJI_TABLE = "CREATE TABLE IF NOT EXISTS ["
			+ TABLE_EMOJI + "] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[rid] TEXT NOT NULL, [listid] INTEGER, [name] TEXT NOT NULL, "
			+ "[url] TEXT NOT NULL, [type] INTEGER, [path] TEXT NOT NULL, [tag] TEXT NOT NULL)";

	public static final String TABLE_LIST = "table_list";
	static final String CREATE_TABLE_LIST = "CREATE TABLE IF NOT EXISTS ["
			+ TABLE_LIST
			+ "] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[rid] TEXT NOT NULL, [name] TEXT NOT NULL, [count] INTEGER, [createtime] TEXT NOT NULL, [type] INTEGER,"
			+ "[path] TEXT NOT NULL," + "[url] TEXT NOT NULL,"
			+ "[decription] TEXT NOT NULL)";
	
	static {
		try {
			// Any Throwable while building the wrapper falls back to the plain application
			// context.
			sContext = new SdCardContext(App.getInstance().getApplicationContext(), DB_NAME);
		} catch (Throwable e) {
			sContext = App.getInstance().getApplicationContext();
		}
	}

	private static EmojiDatabase instance = null;

	public static EmojiDatabase getInstance() {
		return instance;
	}

	static {
		// Static initializers run in source order, so sContext is already set when the constructor
		// passes it to super.
		instance = new EmojiDatabase();
	}

	private EmojiDatabase() {
		super(sContext, DB_NAME, null, DB_VERSION);
		Random random = new Random(System.currentTimeMillis());
		StringBuilder sb = new StringBuilder();
		try {
			// Calls the superclass version because this class overrides getWritableDatabase to
			// return the cached field, which is still null here.
			database = super.getWritableDatabase();
		} catch (SQLException e) {
			sb.append(Checks.stackTrace(e));
			// The diagnostics probe the application context's database path, not sContext's.
			File dbFile = App.getInstance().getApplicationContext().getDatabasePath(DB_NAME);
			if (dbFile.exists()) {
				sb.append("\ndbfile exist:").append(dbFile.getPath());
				sb.append(" size:").append(dbFile.length());
			} else {
				try {
					// Creating and deleting the file tests whether the directory is writable.
					dbFile.createNewFile();
					dbFile.delete();
					sb.append("\ncreate new file success");   //exist write permission
				} catch (IOException e2) {
					sb.append("\ncreate new file fail:").append(Checks.stackTrace(e2));   //cannot write to storage

					// A random name from test0.db to test9999.db tests writability with a file
					// that is unlikely to exist already.
					File file = App.getInstance().getApplicationContext().getDatabasePath(String.format("test%d.db", random.nextInt(10000)));
					try {
						file.createNewFile();
						file.delete();
						sb.append("\ncreate new rand file success");
					} catch (IOException e3) {
						sb.append("\ncreate new rand file fail:").append(Checks.stackTrace(e3));
					}
				}
			}
			boolean retry = true;
			try {
				// If sContext is an SdCardContext, this sets its static flag so the second open
				// resolves to the SD card directory, but only when the card is available.
				SdCardContext.enableSdCard();
				database = super.getWritableDatabase();
				sb.append("\nuse sdcard success");
			} catch (SQLException e1) {
				retry = false;
				sb.append("\nretry failed:").append(e1);
			}

			//let thread wait for some time.
			if (!retry) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
				}
				CrashHandler.pushInfo(sb.toString());
				// Rethrows the first open failure, not the retry's, after the diagnostics are
				// recorded.
				throw e;
			}
		}

		// After a successful open, copies the private database file into StoragePaths.getPath(0),
		// deleting any earlier copy first.
		if (AppConfig.copyToSdCard) {
			File f = App.getInstance().getApplicationContext().getDatabasePath(DB_NAME);
			if (f.exists()) {
				File dst = new File(StoragePaths.getPath(0), DB_NAME);
				FileUtils.deleteRecursively(dst.getPath());
				FileUtils.copyFile(f, dst);
			}
		}
	}

	public void lock(String explain) {
		lock.lock();
	}

	public void unlock() {
		lock.unlock();
	}

	/**
	 * A constructor that returns normally has always assigned this field, so callers get the one
	 * shared connection.
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		return database;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each CREATE uses IF NOT EXISTS, and execSafely reports a failure instead of throwing, so
		// the list table is still attempted if the emoji table fails.
		execSafely(db, CREATE_EMOJI_TABLE);
		execSafely(db, CREATE_TABLE_LIST);
	}

	private void execSafely(SQLiteDatabase database, String sql) {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			Checks.report(false, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade only reruns CREATE TABLE IF NOT EXISTS, so existing tables keep their
		// columns. Each upgrade also notifies the OBSERVER_APP observers.
		onCreate(db);
		Logger.logWarning("升级", "升级oldVersion:" + oldVersion + "  newVersion:" + newVersion);
		EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_APP, new UpgradeObserver(this));
	}

	public boolean exportDatabase(String fileName) {
		// A null or empty name falls back to DB_NAME, so exportDatabase(null) writes emoji.db
		// under StoragePaths.getPath(0); the result is false if the source file is missing or the
		// copy fails.
		if (TextUtils.isEmpty(fileName)) {
			fileName = DB_NAME;
		}
		File dbFile = App.getInstance().getApplicationContext().getDatabasePath(DB_NAME);
		boolean result = false;
		if (dbFile.exists()) {
			File f = new File(StoragePaths.getPath(0), fileName);
			FileUtils.deleteRecursively(f.getPath());
			result = FileUtils.copyFile(dbFile, f);
		}
		return result;
	}

}
