/*
 * Shows a bottom-anchored sharing sheet with a QQ option and a WeChat option. On a tap it hands
 * the page title and URL to the Umeng ShareAction for that platform. newInstance returns one
 * shared instance, but showDialog rebuilds the Dialog on every call and binds the title and URL
 * into the click listeners. Each showing therefore shares exactly what was passed to that call.
 * toShare runs only from those listeners, after the sheet has been cancelled.
 */
package com.sydera.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.sydera.vip.R;

public class ShareDialog {

    private TextView mShreQQ;
    private TextView mShareWX;
    private Dialog dialog;
    /**
     * Lazily created instance returned by newInstance; the dialog and views it holds are replaced
     * on every showDialog call.
     */
    private static ShareDialog shareDialog;

    public static ShareDialog newInstance() {
        if (shareDialog == null) {
            synchronized (ShareDialog.class) {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog();
                }
            }
        }
        return shareDialog;
    }

    /**
     * Builds a new Dialog from the share layout and wires both buttons; title and url are captured
     * as finals by the listeners rather than stored in fields.
     */
    private void initDialog(final Activity activity, final String title, final String url) {
        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_share_layout);
        mShreQQ = dialog.findViewById(R.id.share_to_qq);
        mShareWX = dialog.findViewById(R.id.share_to_wx);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With BOTTOM gravity, params.y is an offset upward from the bottom edge, so the sheet
        // floats 20 px above it.
        params.gravity = Gravity.BOTTOM;
        params.y = 20;
        window.setAttributes(params);
        mShreQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels before sharing so the sheet is already closed when the target app's
                // share screen opens.
                dialog.cancel();
                toShare(activity, title, url, SHARE_MEDIA.QQ);
            }
        });
        mShareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                toShare(activity, title, url, SHARE_MEDIA.WEIXIN);
            }
        });
    }

    /**
     * 执行APP分享操作
     */
    private void toShare(final Activity activity, final String title, final String url, SHARE_MEDIA type) {
        // Wraps the link as a web card whose description embeds the title in angle brackets; for
        // example, title "News" gives a description containing "<News>".
        UMWeb web = new UMWeb(url); //链接
        web.setTitle(title);
        web.setDescription("蜀山浏览器为您提供<" + title + ">网络地址");
        new ShareAction(activity).setPlatform(type)//传入平台
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.i("byl", "--------onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.i("byl", "--------onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.i("byl", "--------onError" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
    }

    public void showDialog(Activity activity, String title, String url) {
        initDialog(activity, title, url);
        dialog.show();
    }
}
