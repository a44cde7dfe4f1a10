package com.sydera.fileExplore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.sydera.vip.R;

/**
 * Picks the icon of a file row: an APK shows its own app icon, other files an icon by type.
 */
public class FileIconHelper {

	private Context mContext;

	public FileIconHelper(Context context) {
		mContext = context;
	}

	public void setIcon(ImageView view, String path) {
		// A null path is treated as "" and gets the generic icon. Lower-casing makes ".APK" count
		// as an APK.
		String lower = path == null ? "" : path.toLowerCase();
		if (lower.endsWith(".apk")) {
			PackageManager pm = mContext.getPackageManager();
			// When the archive cannot be parsed, info is null and the stock APK icon is used.
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info != null && info.applicationInfo != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				// the archive's resources are found through these paths
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
				view.setImageDrawable(appInfo.loadIcon(pm));
			} else {
				view.setImageResource(R.drawable.icon_apk);
			}
		} else if (lower.endsWith(".mp3")) {
			view.setImageResource(R.drawable.icon_mp3);
		} else {
			view.setImageResource(R.drawable.icon_files);
		}
	}
}
