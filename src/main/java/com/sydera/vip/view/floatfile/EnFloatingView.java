package com.sydera.vip.view.floatfile;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydera.vip.R;
import com.sydera.vip.event.ShowToastMessageEvent;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.view.CircleTextProgressbar;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Floating player that streams one MP3 URL, shows play progress as a percentage ring, and lets the
 * user close it only while paused.
 */
public class EnFloatingView extends FloatingMagnetView {
private Mp3Handler mp3Handler;
private MediaPlayer player;
/**
 * Message codes for the handler: 1580 drives the repeating progress refresh, 1581 carries book
 * info from bookInfo. They only need to differ from each other.
 */
private final int MP3_PRO_WHAT = 1580;
private final int MP3_INFO_WHAT = 1581;

private ImageView mFloatLogo,mFloatPlay,mFloatClose;//logo、播放、关闭
private CircleTextProgressbar mTvProgress;//进度条
private RelativeLayout mMp3Play;
/**
 * Start offset in milliseconds, used by seekTo when a new player is created.
 */
private int playIndex = 0;
public EnFloatingView(@NonNull Context context) {
    super(context, null);
    inflate(context, R.layout.en_floating_view, this);
    mp3Handler=new Mp3Handler(this);
    mFloatClose= findViewById(R.id.float_close);
    mFloatPlay=ViewUtil.find(this,R.id.float_play);
    mFloatLogo=ViewUtil.find(this,R.id.float_img);
    mTvProgress=ViewUtil.find(this,R.id.float_progress);
    mMp3Play=ViewUtil.find(this,R.id.play_mp3_layout);
    //进度条样式
    mTvProgress.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
    mTvProgress.setOutLineColor(Color.parseColor("#7C8CAC"));//边框颜色
    mTvProgress.setInCircleColor(Color.TRANSPARENT);
    mTvProgress.setProgressColor(Color.parseColor("#7C8CAC"));
    mTvProgress.setProgressLineWidth(4);
    mTvProgress.setProgress(0);
    //取消
    mFloatClose.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stop and release the player before removing the view so audio does not keep playing
            // after the float is gone.
            if (OtherUtil.isNotEmpty(player)){
                try {
                    player.stop();
                    player.reset();
                    player.release();
                    player=null;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            FloatingView.get().remove();
        }
    });
    //播放、暂停
    mMp3Play.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            String playListen=String.valueOf(mFloatPlay.getTag());
            // The URL is read from the play icon's tag, which pm3Info sets.
            if (OtherUtil.isEmpty(playListen)){
                EventBus.getDefault().post(new ShowToastMessageEvent("\u64ad\u653e\u5730\u5740\u672a\u627e\u5230"));
            }else {
                // Toggle the selected state first; autoPlayListener reads it to decide between
                // start and pause.
                mFloatPlay.setSelected(!mFloatPlay.isSelected());
                autoPlayListener(playListen);
                mMp3Play.setTag("");
            }
        }
    });
}

/**
 * 点击播放或者暂停，自动走的方法
 */
private void autoPlayListener(String mp3Url){
    try {
        // An existing player with a URL is toggled. Otherwise a new player is built from the URL
        // and started at playIndex.
        if (OtherUtil.isNotEmpty(player)&&OtherUtil.isNotEmpty(mp3Url)){
            if (mFloatPlay.isSelected()){//播放
                // The close button is hidden while playing and shown again when paused.
                mFloatClose.setVisibility(GONE);
                player.start();
                //handler发送消息
                mp3Handler.sendEmptyMessage(MP3_PRO_WHAT);
            }else{//暂停
                mFloatClose.setVisibility(VISIBLE);
                player.pause();
                mp3Handler.removeMessages(MP3_PRO_WHAT);
            }
        }else{
            player=new MediaPlayer();
            player.setDataSource(mp3Url);
            // The source loads off the main thread; playback and the progress loop start once it
            // is ready.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.seekTo(playIndex);
                    mp3Handler.sendEmptyMessage(MP3_PRO_WHAT);
                }
            });
            // A source that fails to load, for example on an unreachable URL, is dropped as one
            // that fails at once, and the float shows paused, so the next tap builds a new player.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    mp3Handler.removeMessages(MP3_PRO_WHAT);
                    mediaPlayer.release();
                    if (player==mediaPlayer){
                        player=null;
                    }
                    mFloatPlay.setSelected(false);
                    mFloatClose.setVisibility(VISIBLE);
                    return true;
                }
            });
            player.prepareAsync();
            mFloatClose.setVisibility(GONE);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // One last refresh takes the place of the running loop.
                    mp3Handler.removeMessages(MP3_PRO_WHAT);
                    mp3Handler.sendEmptyMessage(MP3_PRO_WHAT);
                }
            });
        }
    }catch (Exception e){
        e.printStackTrace();
        // A player that failed, for example on a bad URL, is dropped, so the next tap builds a
        // new one.
        if (OtherUtil.isNotEmpty(player)){
            player.release();
            player=null;
        }
    }
}

/**
 * 处理播放信息
 */
private void pm3Info(HashMap<String,Object> hashMap){
    // Every key except img must be present: toString on a missing key throws.
    playIndex=Integer.valueOf(hashMap.get("playIndex").toString());
    // A player of another URL is let go, so the new URL is loaded and played.
    if (OtherUtil.isNotEmpty(player)&&!hashMap.get("mp3Url").equals(mFloatPlay.getTag())){
        closeFloat();
    }
    mFloatPlay.setTag(hashMap.get("mp3Url"));
    autoPlayListener(hashMap.get("mp3Url").toString());
    mTvProgress.setProgress(Integer.valueOf(hashMap.get("proJindu").toString()));
    // Marked as playing, so the next click on the play area toggles to pause.
    mFloatPlay.setSelected(true);
    if (OtherUtil.isNotEmpty(hashMap.get("img"))){
        GlideUtil.showCircleImg(getContext(),hashMap.get("img").toString(),mFloatLogo);
    }
}

/**
 * 外部调用获取播放的信息
 * @param img logo
 * @param bookName 书名
 * @param mp3Url 地址
 * @param proJindu 进度
 * @param playIndex 开始播放毫秒数
 */
public void bookInfo(String img,String bookName,String mp3Url,int proJindu,int playIndex){
    // Posts a toast event, then hands the data to the handler, so pm3Info runs when the handler
    // processes the message, not inside this call.
    EventBus.getDefault().post(new ShowToastMessageEvent("\u6b63\u5728\u540e\u53f0\u52a0\u8f7d\u64ad\u653e\u6570\u636e\uff0c\u8bf7\u7a0d\u7b49"));
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("img",img);
    hashMap.put("bookName",bookName);
    hashMap.put("mp3Url",mp3Url);
    hashMap.put("proJindu",proJindu);
    hashMap.put("playIndex",playIndex);
    Message message = new Message();
    message.what=MP3_INFO_WHAT;
    message.obj=hashMap;
    mp3Handler.sendMessage(message);
}

private class Mp3Handler extends Handler {
    WeakReference<EnFloatingView> weakReference;
    protected Mp3Handler(EnFloatingView enFloatingView) {
        weakReference=new WeakReference<>(enFloatingView);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what==MP3_PRO_WHAT){
            try {
                // Percent played, for example 30000 ms of 120000 ms gives 25. Failures, such as a
                // null player, are caught below.
                int mp3Pro=player.getCurrentPosition()*100/player.getDuration();
                mTvProgress.setProgress(mp3Pro);
                // Re-posts itself, so progress refreshes every 5 seconds until MP3_PRO_WHAT is
                // removed by pause or closeFloat.
                mp3Handler.sendEmptyMessageDelayed(MP3_PRO_WHAT,5000);//延迟
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (msg.what==MP3_INFO_WHAT){
            HashMap<String,Object> hashMap = (HashMap<String, Object>) msg.obj;
            pm3Info(hashMap);
        }
    }
}

public void play(){
    if (OtherUtil.isNotEmpty(player)){
        player.start();
    }
}

public void pause(){
    if (OtherUtil.isNotEmpty(player)){
        player.pause();
    }
}

public void closeFloat(){
    try {
        if (OtherUtil.isNotEmpty(player)){
            // reset() and release() end the player in any state, also while its source still
            // loads, where stop() would throw.
            player.reset();
            player.release();
            player=null;
        }
        // Ends the 5-second progress loop so no refresh runs after the player is released.
        mp3Handler.removeMessages(MP3_PRO_WHAT);
    }catch (Exception e){
        e.printStackTrace();
    }
}
}
