/*
 * Feedback screen that checks its form, fills the device fields itself and sends everything as an
 * HTTP POST with OkHttp. The submit button validates the theme and then the content, and
 * submitComments first makes sure READ_PHONE_STATE is granted before building the form. The
 * request runs asynchronously, and its callback reports back through a Handler as message 100 or
 * 101. The Handler shows a toast and, for 100, also closes the screen.
 */
package com.sydera.vip.ui.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Feedback form; it posts the theme, content, device and version fields, and closes once the
 * server accepts them.
 */
public class CommentsActivity extends BaseActivity {

    EditText et_theme;
    EditText et_content;
    private TextView et_device;
    private TextView et_android;
    /**
     * Built on the thread that creates the activity, so messages sent from OkHttp's background
     * callbacks are handled there, where toasts and finish() can run; 100 means accepted and 101
     * means failed.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==100){
                Toast.makeText(CommentsActivity.this, "提交成功,感谢支持", Toast.LENGTH_SHORT).show();
                finish();
            } else if(msg.what==101){
                Toast.makeText(CommentsActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly; getLayoutResource() returns the same layout.
        setContentView(R.layout.activity_comments);
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_theme = findViewById(R.id.et_theme);
        //获取到输入的内容
        et_content = findViewById(R.id.et_content);
        //获取到设备的名称
        et_device = findViewById(R.id.et_device);
        //获取到设备的版本号
        et_android = findViewById(R.id.et_android);

        Button btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme is checked before the content, so when both are empty only the theme
                // prompt shows; text made only of spaces passes both checks.
                if(et_theme.getText().toString().length()==0){
                    Toast.makeText(CommentsActivity.this, "请输入您的主题", Toast.LENGTH_SHORT).show();
                }else {
                    if(et_content.getText().toString().length()==0){
                        Toast.makeText(CommentsActivity.this, "请输入要反馈的内容", Toast.LENGTH_SHORT).show();
                    }else {
                        submitComments();
                    }
                }
            }
        });
        // Fills the device and Android fields now, so they hold values by the time the form is
        // sent.
        getDevice();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }



    private void submitComments() {
        // Without the permission, this tap only asks for it and sends nothing; the callback below
        // does not resubmit, so the user has to press submit again.
        int permissionCheck = ContextCompat.checkSelfPermission(CommentsActivity.this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CommentsActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        } else {
            String version="";
            PackageManager pm = this.getApplicationContext().getPackageManager();
            try {

                // Uses this app's versionCode; if the package lookup fails, version stays an empty
                // string.
                PackageInfo pi = pm.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
                version = String.valueOf(pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String deviceId="";
            String postUrl = "http://203.0.113.10:8080/index/api/feedback";
            // Seven form fields go out: deviceId, package, version, title, content, android and
            // device. The last two are read back from the text views that getDevice filled.
            FormBody.Builder params = new FormBody.Builder();
            params.add("deviceId",deviceId);
            params.add("package",getPackageName());
            params.add("version",version);
            params.add("title",et_theme.getText().toString());
            params.add("content",et_content.getText().toString());
            params.add("android",et_android.getText().toString());
            params.add("device",et_device.getText().toString());
            // A new client is made for each submission.
            OkHttpClient okHttpClient=new OkHttpClient();
            Request request = new Request.Builder()
                    .url(postUrl)
                    .post(params.build())
                    .build();
            Call call=okHttpClient.newCall(request);
            // A 2xx response counts as success; an error status or a network failure tells the
            // user so, and the screen stays open.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(101);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only the status code is needed, so the body is closed first; isSuccessful
                    // still reads the status that was already received.
                    response.close();
                    handler.sendEmptyMessage(response.isSuccessful() ? 100 : 101);
                }
            });
        }
    }

    private void getDevice() {
        // Brand and model are joined by one space, and the Android field gets the release string,
        // not the API level.
        String version = android.os.Build.VERSION.RELEASE;
        String model=android.os.Build.MODEL;
        String brand= android.os.Build.BRAND;
        et_device.setText(brand + " " + model);
        et_android.setText(version);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {//重写权限管理
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 0, the phone-state request from submitComments, is examined here.
        if(requestCode==0 && grantResults.length > 0){
            if(grantResults[0]!= PackageManager.PERMISSION_GRANTED){

            }else if(grantResults[0]==PackageManager.PERMISSION_DENIED){

            }
        }
    }
}
