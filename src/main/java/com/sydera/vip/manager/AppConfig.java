package com.sydera.vip.manager;

import android.content.Context;

import com.sydera.vip.App;

import java.io.File;

/**
 * App-wide settings. Built in App.onCreate, after the application context is set.
 */
public class AppConfig {
    /**
     * Download folder: every finished download, m3u8 folder and chapter folder lives directly in it.
     */
    public String rootPath;

    public AppConfig() {
        Context context = App.getAppContext();
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            // No external storage mounted
            dir = new File(context.getFilesDir(), "download");
        }
        // The mkdirs result is ignored: an existing folder is fine, and rootPath is set even when
        // creation fails.
        dir.mkdirs();
        rootPath = dir.getAbsolutePath();
    }
}
