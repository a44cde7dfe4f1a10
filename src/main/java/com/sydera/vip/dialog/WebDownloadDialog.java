/*
 * Confirms a file download started from a web page by showing the file name, size, type and save
 * folder. On the button tap it posts a WebDownEvent carrying the stored download parameters.
 * showDialog must run before showInfo, because showDialog creates the label views that showInfo
 * fills. showInfo stores the url, disposition, mime type and length that the button listener reads
 * at click time. Both calls go through the shared instance from newInstance.
 */
package com.sydera.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.event.WebDownEvent;
import com.sydera.vip.util.BylUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.FileUtil;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class WebDownloadDialog {

    private TextView mFileName;
    private TextView mFileType;
    private TextView mFileSize;
    private TextView mDownPath;
    private TextView mTextDownBtn;
    private Dialog dialog;
    private static WebDownloadDialog downloadDialog;
    /**
     * Download parameters kept from the last showInfo call and forwarded unchanged in the
     * WebDownEvent.
     */
    private String url;
    private String contentDisposition;
    private String mimetype;
    private long contentLength;

    public static WebDownloadDialog newInstance() {
        if (downloadDialog == null) {
            synchronized (WebDownloadDialog.class) {
                if (downloadDialog == null) {
                    downloadDialog = new WebDownloadDialog();
                }
            }
        }
        return downloadDialog;
    }

    private void initDialog(final Activity activity) {
        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_web_download);
        mFileName = dialog.findViewById(R.id.dialog_down_title);
        mFileType = dialog.findViewById(R.id.dialog_down_type);
        mFileSize = dialog.findViewById(R.id.dialog_down_size);
        mDownPath = dialog.findViewById(R.id.dialog_down_path);
        mTextDownBtn = dialog.findViewById(R.id.btn_web_download);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Anchored at the bottom and centred horizontally, then lifted by the pixel value
        // BylUtil.dip2px returns for 10.0F.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.y = BylUtil.dip2px(activity, 10.0F);
        window.setAttributes(params);
        mTextDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before posting, so the sheet closes as the download request goes out.
                dialog.dismiss();
                EventBus.getDefault().post(new WebDownEvent(url, contentDisposition, mimetype, contentLength));
            }
        });
    }

    public void showDialog(Activity activity) {
        initDialog(activity);
        dialog.show();
    }

    public void showInfo(String url, String contentDisposition, String mimetype, long contentLength) {
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
        try {
            // Reverse lookup in the extension-to-mime map from DbOpterUtil: the key whose value
            // equals mimetype becomes the type. If several keys match, whichever the HashMap
            // iterates last wins, and no match leaves type empty.
            HashMap<String, String> map = DbOpterUtil.newInstance().mapType();
            // find the file extension registered for this mime type
            String type = "";
            Set<String> set = map.keySet();
            for (String key : set) {
                String value = map.get(key);
                if (value.equals(mimetype)) {
                    type = key;
                }
            }
            // Only "apk" switches the labels to the installer wording; other types keep the
            // layout's default text.
            if (type.equals("apk")) {
                mFileType.setText("保存安装包文件");
                mTextDownBtn.setText("一键安装(推荐)");
            }
            mDownPath.setText(App.appConfig.rootPath);
            mFileSize.setText(FileUtil.getFormatedFileSize(contentLength));
            // The name is everything after the last slash, so "a/b/app.apk" gives "app.apk"; with
            // no slash, lastIndexOf returns -1 and the whole url is used.
            int start = url.lastIndexOf("/");
            String fileName = url.substring(start + 1);
            mFileName.setText(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
