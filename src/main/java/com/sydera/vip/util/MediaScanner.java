package com.sydera.vip.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to index files, so they show up in the gallery and other media apps.
 * Connects on scanFiles and disconnects once every file has been reported scanned.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection connection;
    private String[] filePaths;
    private String[] mimeTypes;
    private int scannedCount;

    public MediaScanner(Context context) {
        // The scanner calls back into this object, so the two callbacks below drive the whole
        // scan.
        connection = new MediaScannerConnection(context, this);
    }

    /**
     * mimeTypes runs parallel to filePaths and may be null or shorter. An entry that is not a MIME
     * type (such as ".png") is left for the scanner to work out from the file.
     */
    public void scanFiles(String[] filePaths, String[] mimeTypes) {
        this.filePaths = filePaths;
        this.mimeTypes = mimeTypes;
        // Reset so that a later scanFiles on the same instance counts only its own files.
        this.scannedCount = 0;
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        for (int i = 0; i < filePaths.length; i++) {
            String mimeType = null;
            // Only entries containing "/" are passed on; null lets the scanner work the type out
            // from the file.
            if (mimeTypes != null && i < mimeTypes.length && mimeTypes[i] != null && mimeTypes[i].contains("/")) {
                mimeType = mimeTypes[i];
            }
            connection.scanFile(filePaths[i], mimeType);
        }
    }

    /**
     * Only counted while connected; the connection is closed after the last file.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (!connection.isConnected()) {
            return;
        }
        scannedCount++;
        // Completions are counted, not matched to paths, so the connection closes after as many
        // callbacks as files were submitted.
        if (filePaths == null || scannedCount >= filePaths.length) {
            connection.disconnect();
        }
    }
}
