/*
 * Puts a rewarded video ad in front of opening a web video, and stops showing the ad for the rest
 * of the day once a reward is verified. On start it compares today's day-of-year with the saved
 * "no_advert" value; if they match it forwards the video URL and name to WebVideoActivity and
 * finishes. Otherwise it loads an ad and shows it as soon as it arrives. Each ad callback that
 * ends the flow posts a message to mHandler, which saves the day on CODE_V1 and then opens the
 * video. So the video opens whether the ad is watched, skipped, closed or fails.
 */
package com.sydera.vip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.advert.TTAdManagerHolder;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.theme.PreferenceUtils;

import java.util.Calendar;

//今日已获得免广告福利则直接播放视频，否则先展示激励视频广告
public class IncentiveVideoActivity extends BaseActivity {
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * CODE_V1 marks a verified reward, which saves the day and then launches the video; CODE_V2
     * marks an error, close or skip, which only launches it.
     */
    private final int CODE_V1 = 150;
    private final int CODE_V2 = 151;
    private String videoUrl;
    private String videoName;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so SDK
     * callbacks reach the UI work here through that thread's message queue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_V1) {
                ToastUtils.showNormalToast(IncentiveVideoActivity.this, "恭喜您获得了今日免广告观看福利");
                // Only the day of the year is stored, e.g. 45 on 14 February, and initView
                // compares today's number against it.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                PreferenceUtils.getInstance(App.mainApplication).saveParam("no_advert", day);
            }
            // A verified reward is followed by the ad's close: the video opens once.
            if (!isFinishing()) {
                // Both message codes reach this launch; the first one to arrive calls finish(),
                // which turns every later message into a no-op.
                ActivityUtil.startActivity(IncentiveVideoActivity.this, WebVideoActivity.class, "video_url", videoUrl, "video_name", videoName);
                finish();
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_empty;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("video_url");
        videoName = getIntent().getStringExtra("video_name");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Example: a value of 45 saved earlier and a current day of 45 skip the ad; a current day
        // of 46 goes on to load it.
        int no_day = PreferenceUtils.getInstance(App.mainApplication).getIntParam("no_advert");
        if (day == no_day) {
            ActivityUtil.startActivity(IncentiveVideoActivity.this, WebVideoActivity.class, "video_url", videoUrl, "video_name", videoName);
            finish();
            return;
        }

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // The permission request is made before the loader is created and the ad requested.
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        //竖屏广告
        loadAd("YOUR_REWARD_AD_CODE_ID", 1);
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages stops a pending CODE_V1 or CODE_V2 from launching the video
        // after the activity is destroyed.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(CODE_V1);
            mHandler.removeMessages(CODE_V2);
        }
        super.onDestroy();
    }

    /**
     * Builds the request and loads it asynchronously; the result comes back only through the
     * listener, which either posts CODE_V2 on failure or shows the ad. The slot asks for a reward
     * of amount 1, an image size of 1080x1920, and the orientation passed in.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("免费观看视频")
                .setRewardAmount(1)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(orientation)
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load still leads to the video, because CODE_V2 launches it without
                // saving the day.
                mHandler.sendEmptyMessage(CODE_V2);
                Log.i("byl", "-----" + message);
            }

            //视频广告的资源加载完毕
            @Override
            public void onRewardVideoCached() {
                Log.i("byl", "-----onRewardVideoCached");
            }

            //视频广告素材加载到，广告可以播放了
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The listeners are attached before showRewardVideoAd at the end of this method,
                // so no show callback can be missed.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i("byl", "-----onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("byl", "-----onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("byl", "-----onAdClose");
                        // The handler takes messages in order, so a CODE_V1 posted at reward time
                        // is handled before this CODE_V2: the day is saved, the video opens, and
                        // this message then finds the activity finishing.
                        mHandler.sendEmptyMessage(CODE_V2);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("byl", "-----onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        mHandler.sendEmptyMessage(CODE_V2);
                        Log.i("byl", "-----onVideoError");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.i("byl", "-----onRewardVerify: " + "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // An unverified reward posts nothing here; the later close still opens the
                        // video, but without saving the day.
                        if (rewardVerify) {
                            mHandler.sendEmptyMessage(CODE_V1);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        mHandler.sendEmptyMessage(CODE_V2);
                        Log.i("byl", "-----onSkippedVideo");
                    }
                });
                // Only flips mHasShowDownloadActive: it is cleared when the download is idle and
                // set on the first active-progress callback.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                // Shows the ad right away from the load callback, with this activity as its host.
                mttRewardVideoAd.showRewardVideoAd(IncentiveVideoActivity.this);
            }
        });
    }

    //是否已进入下载进行中状态
    private boolean mHasShowDownloadActive = false;

}
