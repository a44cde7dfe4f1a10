package com.sydera.vip.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.sydera.vip.util.InstallApk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Download and install of app updates.
 */
public class FileUtils {

    /**
     * Download callbacks, both called on the main thread.
     */
    public interface OnDownLoad {
        void onDownLoad(int percent);

        void installApps();
    }

    /**
     * Fetches the apk of a new version into VipBrowser/<version>.apk on external storage on a
     * worker thread, showing the percentage in a progress dialog (and reporting it to onDownLoad),
     * then hands the complete file to the installer and calls installApps. An apk already there
     * for that version is used as it is. A failed download leaves no file and is told in a toast.
     */
    public static void updateBanben(final Context context, final String version, final String url, final OnDownLoad onDownLoad) {
        // Posts from the worker thread run on the main thread, where the dialog and the callbacks
        // must be used.
        final Handler handler = new Handler(context.getMainLooper());
        // The name is the version, so each version is fetched once and a later call reuses the
        // file.
        final File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VipBrowser/" + version + ".apk");
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setTitle("正在下载新版本");
        // The download cannot be stopped, so the dialog stays until install or failure.
        dialog.setCancelable(false);
        dialog.show();
        // Wraps the caller's listener so the dialog is updated or dismissed before the caller is
        // told.
        final OnDownLoad shown = new OnDownLoad() {
            @Override
            public void onDownLoad(int percent) {
                dialog.setProgress(percent);
                onDownLoad.onDownLoad(percent);
            }

            @Override
            public void installApps() {
                dialog.dismiss();
                InstallApk.installApps(context, apk.getPath());
                onDownLoad.installApps();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The apk only appears after the final rename, so its presence means an
                    // earlier download completed.
                    if (!apk.exists()) {
                        download(url, apk, handler, shown);
                    }
                    // 100 is posted here, after the file is complete; download itself never
                    // reports 100.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            shown.onDownLoad(100);
                            shown.installApps();
                        }
                    });
                } catch (IOException e) {
                    // Only IOException gets here; the dialog is dismissed on the main thread
                    // before the toast.
                    Log.e("FileUtils", "update download failed: " + url, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Writes to a .tmp file first and renames it at the end, so the apk only exists once complete.
     */
    private static void download(String url, File apk, Handler handler, final OnDownLoad onDownLoad) throws IOException {
        File dir = apk.getParentFile();
        // mkdirs returning false while the directory is still absent means it could not be made.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(apk.getPath() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        // Closes the response and its body on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length; then no progress is posted at
            // all.
            long total = body.contentLength();
            long done = 0;
            int shown = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Example: 3,000,000 of 4,000,000 bytes gives 75. done * 100 is a long, so
                        // large files do not overflow.
                        final int percent = (int) (done * 100 / total);
                        // Only a change of the whole percentage is posted.
                        if (percent != shown && percent < 100) {
                            shown = percent;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onDownLoad.onDownLoad(percent);
                                }
                            });
                        }
                    }
                }
            }
            // On failure the temp file is removed in finally and no apk is left.
            if (!tmp.renameTo(apk)) {
                throw new IOException("cannot rename " + tmp);
            }
        } finally {
            // After a successful rename tmp no longer exists and this does nothing; otherwise it
            // removes the partial file.
            tmp.delete();
        }
    }
}
