/*
 * Inflates a video controller overlay, binds its header, center and footer sections, and turns
 * touches and seek-bar drags into player actions. When a seek-bar drag ends, the video view set
 * through setVideoView seeks to the bar's progress. Touches on this view feed a GestureDetector
 * whose listener forwards scrolls, presses, double taps and single taps to the OnGestureChange
 * callback. The starting point of a scroll picks brightness or volume. setVideoView and
 * setListener must be called before the user interacts, because the handlers use those fields
 * directly.
 */
package com.sydera.vip.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydera.vip.R;

/**
 *  文件描述: 控制器视图和自定义视频操作
 */
public class ControllerView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    @BindView(R.id.controller)
    RelativeLayout rootView;
    //头部视图
    @BindView(R.id.controller_head)
    RelativeLayout headLayout;
    //中间视图
    @BindView(R.id.controller_center)
    public ShowChangeLayout centerLayout;
    //底部视图
    @BindView(R.id.controller_foot)
    LinearLayout footLayout;
    //视频名称
    @BindView(R.id.video_title)
    TextView title;

    //视频更多
    @BindView(R.id.video_more)
    ImageView more;
    //视频进度控制器
    @BindView(R.id.controller_process)
    SeekBar processController;

    //视频播放按钮
    @BindView(R.id.controller_play)
    ImageView playController;
    //视频总时长
    @BindView(R.id.video_time)
    TextView videoTime;
    /**
     * Receives every gesture this view detects and is set through setListener.
     */
    private OnGestureChange listener;
    private GestureDetector mGestureDetector;
    //视频播放控制
    private BDCloudVideoView mVideoView = null;
    /**
     * Both constructors run the same initUI, so inflated and code-created controllers are wired
     * alike.
     */
    public ControllerView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ControllerView(Context context){
        super(context);
        initUI();
    }

    /**
     * Order matters here: the layout must be inflated into this view before ButterKnife.bind fills
     * the annotated fields, and processController is only usable once bound.
     */
    private void initUI() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.video_controller,this);
        ButterKnife.bind(this);
        processController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the drag ends, using the bar's progress in the units given to
            // setMaxTime, and ignores intermediate changes.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoView.seekTo(seekBar.getProgress());
            }
        });
        /**
         * 手势
         */
        onGestureListener = new OnGestureListener();
        mGestureDetector = new GestureDetector(context,onGestureListener);
        // With long press disabled, holding a finger still and then moving is reported as a scroll
        // rather than a long press.
        mGestureDetector.setIsLongpressEnabled(false);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the detector's verdict, and since onDown returns true, the view keeps
                // receiving the rest of each gesture.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    @OnClick(R.id.video_back)
    void back(){
    }

    /**
     * Uses the header's visibility as the state for all three sections, so the next call sets all
     * of them from the header alone.
     */
    public void toggleVisibility(){
        if(headLayout.getVisibility() == View.VISIBLE){
            headLayout.setVisibility(View.GONE);
            centerLayout.setVisibility(View.GONE);
            footLayout.setVisibility(View.GONE);
        }else{
            headLayout.setVisibility(View.VISIBLE);
            centerLayout.setVisibility(View.VISIBLE);
            footLayout.setVisibility(View.VISIBLE);
        }
    }

    public  void setVideoView(BDCloudVideoView view){
        mVideoView = view;
    }

    /**
     * Sets the seek bar range, so progress later passed to seekTo falls between 0 and time.
     */
    public void setMaxTime(int time){
        processController.setMax(time);
    }

    public void updateCache(){

    }

    @Override
    public void onClick(View v) {

    }

    public void setListener(OnGestureChange listener){
        this.listener = listener;
    }
    /**
     * Callbacks the gesture listener reports to; the scroll distances are the movement since the
     * previous scroll event, as GestureDetector supplies them.
     */
    public interface OnGestureChange{
        void onDown(MotionEvent motionEvent);
        void onProcessChanged(MotionEvent motionEvent);
        void onProcessChange(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY);
        void updatePlayState();
        void updateVolume(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY);
        void upDateBrightness(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY);
        boolean onSingleTapUp(MotionEvent e);
    }


    private OnGestureListener onGestureListener;
    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener{
        //滑动的方法：左半边调节亮度，右半边调节音量
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the start point e1 counts: in a 1080-pixel-wide view, a scroll starting at
            // x=400 (under 540) adjusts brightness and one at x=700 adjusts volume, even if the
            // finger later crosses the middle.
            if(e1.getX() < getWidth() / 2){
                listener.upDateBrightness(e1, e2, distanceX, distanceY);
            }else{
                listener.updateVolume(e1, e2, distanceX, distanceY);
            }
           return true;
        }

        //按下的方法
        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("OnGesture","按下");
            // Returning true from onDown lets the detector go on to report scrolls and taps for
            // this gesture.
            listener.onDown(e);
            return true;
        }

        //双击的方法
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap toggles playback through the callback and is always consumed.
            listener.updatePlayState();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The callback's return value decides whether a single tap counts as handled.
            return listener.onSingleTapUp(e);
        }
    }
}
