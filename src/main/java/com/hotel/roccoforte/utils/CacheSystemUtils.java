package com.hotel.roccoforte.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last raw server response of each kind in a file of the app's cache directory, so
 * the screens can show it when there is no connection.
 */
public class CacheSystemUtils {

	/**
	 * Each constant's name is also its cache file's name. Renaming a constant leaves the file
	 * cached under the old name unread.
	 */
	public enum CacheDataIndexes {
		ALL_HOTEL_LIST,
		ALL_HOTEL_PACKAGES,
		ALL_HOTEL_SPAS,
		ALL_HOTEL_RESTAURANTS,
		HOTEL_ROOMS_AND_SUITES,
		HOTEL_RESTAURANTS,
		HOTEL_SPA,
		HOTEL_MEETINGS,
		HOTEL_LIST_CATEGORIES,
		HOTEL_GOLFS,
		HOTEL_AIRPORTS
	}

	private static File getCacheFile(Context context, CacheDataIndexes which) {
		return new File(context.getCacheDir(), which.name());
	}

	public static void writeToCacheFile(Context context, String rawResponse, CacheDataIndexes which) {
		FileOutputStream out = null;
		try {
			// Opening the stream truncates the file, so each write replaces the previous response
			// of that kind.
			out = new FileOutputStream(getCacheFile(context, which));
			out.write(rawResponse.getBytes("UTF-8"));
		} catch (IOException e) {
			// A failed write is only logged. The file may be left empty or partly written, and the
			// next read returns that content.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns the cached response, or "" when nothing was cached or the file cannot be read, which
	 * the parsers read as an empty list.
	 */
	public static String readFromCacheFile(Context context, CacheDataIndexes which) {
		File file = getCacheFile(context, which);
		if (!file.exists()) {
			return "";
		}
		try {
			// readStream closes the stream, including when a read fails.
			return Utils.readStream(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
