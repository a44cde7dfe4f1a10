package com.sydera.vip.view.x5file;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydera.vip.util.FileUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a local document (doc, xls, ppt, pdf, txt ...) with the X5 TbsReaderView. Where the
 * reader is not available (this SDK build refuses to create it, and it cannot render off a
 * device), a line of text says the file cannot be opened.
 */
public class FileReaderView extends FrameLayout {

    private static final String TAG = "FileReaderView";

    private TbsReaderView mTbsReaderView;

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            mTbsReaderView = new TbsReaderView(context, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {
                }
            });
            addView(mTbsReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (IllegalAccessError | RuntimeException e) {
            Log.w(TAG, "TbsReaderView unavailable: " + e.getMessage());
            mTbsReaderView = null;
        }
    }

    /**
     * Opens the file at filePath; the reader picks its viewer by the file extension.
     */
    public void show(String filePath) {
        if (mTbsReaderView != null && !TextUtils.isEmpty(filePath)) {
            try {
                // preOpen returns false for a type the reader cannot show, and that case ends on
                // the cannot-open text.
                if (mTbsReaderView.preOpen(getFileType(filePath), false)) {
                    File tempDir = new File(getContext().getCacheDir(), "TbsReaderTemp");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
                    bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getPath());
                    mTbsReaderView.openFile(bundle);
                    return;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "open failed: " + filePath, e);
            }
        }
        // Reached with no reader, an empty path, an unsupported type, or a failed open.
        showCannotOpen(filePath);
    }

    /**
     * Lets the reader release the document; called when the screen closes.
     */
    public void stop() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    private void showCannotOpen(String filePath) {
        // This removes the reader view as well as any earlier hint.
        removeAllViews();
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        // A null or empty path shows the message without a file name.
        String name = TextUtils.isEmpty(filePath) ? "" : new File(filePath).getName();
        hint.setText("无法打开此文件\n" + name);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The file's extension in lower case; empty when it has none.
     */
    private String getFileType(String path) {
        return FileUtil.getExtension(new File(path).getName()).toLowerCase();
    }
}
