package com.sydera.fileExplore;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage and path helpers for the file screens.
 */
public class Util {

	public static class SDCardInfo {
		public long total;
		public long free;
	}

	/**
	 * Total and free bytes of the external storage.
	 */
	public static SDCardInfo getSDCardInfo() {
		SDCardInfo info = new SDCardInfo();
		try {
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// The Long getters keep sizes above 2 GB from overflowing int.
			info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
			info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * For example 1536 gives "1.5 KB" and 3221225472 gives "3.0 GB".
	 */
	public static String convertStorage(long size) {
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		if (size >= gb) {
			// The default locale is used, so the decimal mark may be a comma.
			return String.format("%.1f GB", (float) size / gb);
		} else if (size >= mb) {
			return String.format("%.1f MB", (float) size / mb);
		} else if (size >= kb) {
			return String.format("%.1f KB", (float) size / kb);
		} else {
			// Sizes below 1 KB, negatives included, are shown as whole bytes.
			return String.format("%d B", size);
		}
	}

	/**
	 * The part after the last '/', for example "/sdcard/a/b.apk" gives "b.apk".
	 */
	public static String getNameFromFilepath(String filepath) {
		if (filepath == null) {
			return "";
		}
		int pos = filepath.lastIndexOf('/');
		// A path without '/' comes back whole. A path ending in '/' gives "".
		return pos != -1 ? filepath.substring(pos + 1) : filepath;
	}
}
