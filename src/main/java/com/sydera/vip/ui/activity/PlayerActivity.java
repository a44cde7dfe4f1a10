package com.sydera.vip.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.model.dao.AllMovieDao;
import com.sydera.vip.model.dao.MovieDao;
import com.xiao.nicevideoplayer.Clarity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays a movie whose "url" extra may hold several comma-separated sources. It offers to resume
 * from a saved position and periodically stores progress through MovieDao, or AllMovieDao when the
 * "allMovie" extra says the film came from the full list.
 */
public class PlayerActivity extends AppCompatActivity {

    private NiceVideoPlayer player;

    private TxVideoPlayerController controller;

    private String url;

    private String title;

    private String id;

    private boolean allMovie;

    private int clarityIndex = 0;

    Long progress = 0L;

    TextView playProgress;

    /**
     * Stays true unless the user taps the resume prompt. While true, the delayed message 0 starts
     * playback from the beginning.
     */
    boolean cancelOprate = true;

    Timer timer;

    TimerTask task;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Fires 5000 ms after the resume prompt is shown. If the user has not chosen to resume
            // by then, the prompt is hidden and playback starts without restoring the position.
            if (message.what == 0) {
                try {
                    if (cancelOprate) {
                        playProgress.setVisibility(View.GONE);
                        player.continueFromLastPosition(false);
                        player.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);
        url = getIntent().getStringExtra("url");
        // url must be non-null here. getClarites() splits it, and the log call receives it
        // directly.
        Log.e("vqs", url);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        // The extra is in seconds, as the DAOs store it; the player works in ms.
        progress = getIntent().getLongExtra("progress", 0) * 1000;
        allMovie = getIntent().getBooleanExtra("allMovie", false);

        player = findViewById(R.id.player);
        playProgress = findViewById(R.id.kuaijing_click);

        controller = new TxVideoPlayerController(this);
        controller.setOnStatusChange(new TxVideoPlayerController.OnStatusChange() {
            @Override
            public void onError() {
                if (player.getProgress() != 0) {
                    // On an error after playback has begun, the player switches to the next
                    // source. clarityIndex is 1 after setup, so the first switch goes to the
                    // second entry, and each switch moves it on to the one after.
                    if (clarityIndex < getClarites().size()) {
                        //切换清晰度
                        controller.onClarityChanged(clarityIndex++);
                    }
                }
            }
        });

        player.release();
        long duration = player.getDuration();
        controller.setTitle(title);
        controller.setLenght(duration);
        // getClarites() refills the clarities field. The check on the next line depends on this
        // call having run first.
        controller.setClarity(getClarites(), 0);
        if (clarities.size() != 0) {
            player.setUp(clarities.get(0).videoUrl, null);
            player.setController(controller);
            // Points at the source to try after the first one fails.
            clarityIndex++;
            if (progress > 0 || player.getCurrentPosition() > 0) {
                // The larger of the saved and current positions is used for the resume offer.
                if (progress < player.getCurrentPosition()) {
                    progress = player.getCurrentPosition();
                }
                playProgress.setVisibility(View.VISIBLE);
                // The position is split into minutes and seconds, omitting zero parts. For
                // example, 125 shows as "2min5s" and 120 as "2min".
                long seconds = progress / 1000;
                playProgress.setText(String.format(getString(R.string.play_progress), (seconds / 60 == 0 ? "" : seconds / 60 + "min") + (seconds % 60 == 0 ? "" : seconds % 60 + "s")));
                playProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOprate = false;
                        playProgress.setVisibility(View.GONE);
                        player.start();
                        player.seekTo(progress);
                    }
                });
                Message message = new Message();
                message.what = 0;
                handler.sendMessageDelayed(message, 5000);
            } else {
                playProgress.setVisibility(View.GONE);
                player.continueFromLastPosition(false);
                player.start();
            }
        }
        //播放进度数据定时备份插入
        try {
            timer = new Timer();
            task = new TimerTask() {

                @Override
                public void run() {
                    try {
                        // The position is only written when it moves past the stored one, so saved
                        // progress never goes backward, even after seeking back.
                        if (player.getCurrentPosition() > progress) {
                            progress = player.getCurrentPosition();
                            saveProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // First write after 30000 ms, then every 30000 ms. This runs on the Timer's thread,
            // not the UI thread.
            timer.schedule(task, 30000, 30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<Clarity> clarities = new ArrayList<>();

    /**
     * Builds one entry per comma-separated part of url, labelled by its 1-based index. For
     * example, "a,b" yields two entries, and every entry is tagged "1080P".
     */
    public List<Clarity> getClarites() {
        clarities.clear();
        for (int i = 0; i < url.split(",").length; i++) {
            clarities.add(new Clarity("线路" + String.valueOf(i + 1), "1080P", url.split(",")[i]));
        }

        return clarities;
    }

    /**
     * Stores progress (ms) with the list the film was opened from.
     */
    private void saveProgress() {
        if (allMovie) {
            AllMovieDao.updateProgress(id, progress);
        } else {
            MovieDao.updateProgress(id, progress);
        }
    }

    @Override
    protected void onDestroy() {
        // The final position is captured before release(), since afterwards the player's position
        // is no longer meaningful.
        if (player.getCurrentPosition() > progress) {
            progress = player.getCurrentPosition();
        }
        player.release();
        try {
            if (task != null) {
                // The timer is stopped before the final write, so no periodic update can land
                // after it.
                task.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            task = null;
            timer = null;
            saveProgress();
            if (handler != null) {
                // a resume prompt's pending start must not reach the released player
                handler.removeMessages(0);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
