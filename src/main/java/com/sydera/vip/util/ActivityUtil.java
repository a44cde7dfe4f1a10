package com.sydera.vip.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Starting screens and handing links or files to other apps.
 */
public class ActivityUtil {

    /**
     * Extras are given as key/value pairs: "url", url, "title", title ... A trailing key without
     * a value is ignored.
     */
    public static void startActivity(Context context, Class<?> cls, String... keyValuePairs) {
        Intent intent = new Intent(context, cls);
        // The bound i + 1 < length skips an odd trailing key. For example, {"url", u, "x"} puts
        // only url.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            intent.putExtra(keyValuePairs[i], keyValuePairs[i + 1]);
        }
        // A non-activity context, such as the application or a service, needs a new task or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens an app link (iqiyi://..., intent:...) in the app that handles it. The link may only
     * reach browsable activities, never a named component.
     */
    public static void toAiqiyi(Activity activity, String intent) {
        try {
            Intent i = Intent.parseUri(intent, Intent.URI_INTENT_SCHEME);
            // The parsed link may carry a component or a selector. Both are cleared and BROWSABLE
            // is required, so only activities that accept browser links can open it.
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setComponent(null);
            i.setSelector(null);
            activity.startActivity(i);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            // A malformed link and a missing app both get this same toast.
            ToastUtils.showNormalToast(activity, "未安装该应用");
        }
    }

    /**
     * A "file://" path is shared through the FileProvider with the type taken from its extension;
     * any other link is handed over as it is.
     */
    public static void openFileByUri(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (url.startsWith("file://")) {
                File file = new File(url.substring("file://".length()));
                Uri uri = shareUri(context, file, intent);
                String type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(FileUtil.getExtension(file.getName()).toLowerCase());
                intent.setDataAndType(uri, type == null ? "*/*" : type);
            } else {
                intent.setData(Uri.parse(url));
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            ToastUtils.showNormalToast(context, "没有可以打开该文件的应用");
        }
    }

    /**
     * The file's uri for another app: from Android 7 on through the app's FileProvider, with read
     * permission granted on the intent.
     */
    static Uri shareUri(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the declared provider: the package name plus
            // ".fileprovider".
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
