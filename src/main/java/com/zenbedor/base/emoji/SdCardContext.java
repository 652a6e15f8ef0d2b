/*
 * Redirects database path lookups and opens to a per-device directory on external storage whenever
 * the static useSdCard flag is set. Because the flag is static, it applies to all instances at
 * once. The constructor sets it to false when the card is unavailable, sets it to true when the
 * database file already exists there, and otherwise leaves it unchanged. enableSdCard turns it on
 * whenever the card is available.
 */
package com.zenbedor.base.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.SdCardState;
import com.zenbedor.base.file.StoragePaths;

import java.io.File;

public final class SdCardContext extends ContextWrapper {

	private static boolean useSdCard;
	private static String sdCardDir = StoragePaths
			.getPath(16) + DeviceProfile.deviceId;

	public SdCardContext(Context base, String dbFile) {
		super(base);
		if (!SdCardState.isAvailable()) {
			useSdCard = false;
		} else {
			// Plain concatenation with no separator added, so the path is exactly sdCardDir
			// followed by the file name.
			String dbPath = sdCardDir + dbFile;
			if (FileUtils.fileExists(dbPath)) {
				useSdCard = true;
			}
		}
	}

	public static void enableSdCard() {
		if (SdCardState.isAvailable()) {
			useSdCard = true;
		}
	}

	@Override
	public File getDatabasePath(String name) {
		if (useSdCard) {
			return new File(sdCardDir + name);
		}
		return super.getDatabasePath(name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// On the SD card path, the mode argument is not used and the file is opened directly by
		// its full path.
		if (useSdCard) {
			File file = getDatabasePath(name);
			return SQLiteDatabase.openOrCreateDatabase(file, factory);
		}
		return super.openOrCreateDatabase(name, mode, factory);
	}

	@SuppressLint("NewApi")
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		if (useSdCard) {
			File file = getDatabasePath(name);
			return SQLiteDatabase.openOrCreateDatabase(file, factory);
		}
		return super.openOrCreateDatabase(name, mode, factory, errorHandler);
	}
}
