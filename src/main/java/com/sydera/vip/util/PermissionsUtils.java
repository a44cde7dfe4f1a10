package com.sydera.vip.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The activity forwards its onRequestPermissionsResult here; the
 * listener of the last request is then told whether everything was granted.
 */
public class PermissionsUtils {
    /**
     * The code that onRequestPermissionsResult recognises; results for other codes pass through
     * untouched.
     */
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils permissionsUtils;
    private IPermissionsResult mPermissionsResult;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    /**
     * One shared instance, so a result forwarded from any activity reaches the listener stored by
     * the last chekPermissions.
     */
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            synchronized (PermissionsUtils.class) {
                if (permissionsUtils == null) {
                    permissionsUtils = new PermissionsUtils();
                }
            }
        }
        return permissionsUtils;
    }

    /**
     * Asks only for the permissions not held yet. When all are held already (or the system grants
     * at install time, before Android 6) passPermissons is called at once.
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            // Only one listener is held; a second request made before the first result arrives
            // replaces it.
            mPermissionsResult = permissionsResult;
            ActivityCompat.requestPermissions(context, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }

    /**
     * Results of other request codes, or with no pending request, are ignored.
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        IPermissionsResult result = mPermissionsResult;
        // Cleared before calling back, so a repeated result for the same request is ignored.
        mPermissionsResult = null;
        // An empty grantResults counts as denied, so a cancelled request never calls
        // passPermissons.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            result.passPermissons();
        } else {
            result.forbitPermissons();
        }
    }
}
