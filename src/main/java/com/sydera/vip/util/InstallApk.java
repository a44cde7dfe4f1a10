package com.sydera.vip.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class InstallApk {

    /**
     * Hands the apk at path to the system installer. From Android 7 on the file is shared through
     * the app's FileProvider.
     */
    public static void installApps(Context context, String path) {
        File file = new File(path);
        // Checked first, so a missing file gets this toast instead of an installer error.
        if (!file.exists()) {
            ToastUtils.showNormalToast(context, "安装包不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Android 7 and later this also adds the read-permission flag, so it must be given this
        // same intent.
        Uri uri = ActivityUtil.shareUri(context, file, intent);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showNormalToast(context, "无法打开安装程序");
        }
    }
}
