/*
 * Runs AllMovieActivity, MyMovieActivity and PlayerActivity under Robolectric against TestServer,
 * emptying both movie tables before each test so row counts start from zero. List contents arrive
 * asynchronously and are polled with waitFor. Player behaviour is set up by registering
 * ShadowMediaPlayer media for each URL before the activity is built. Each test assigns controller,
 * and tearDown destroys the activity only if the test has not already done so.
 */
package com.sydera.vip.mvp.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.dao.AllMovieDao;
import com.sydera.vip.model.dao.MovieDao;
import com.sydera.vip.ui.activity.AllMovieActivity;
import com.sydera.vip.ui.activity.MyMovieActivity;
import com.sydera.vip.ui.activity.PlayerActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** ui.activity AllMovieActivity, MyMovieActivity and PlayerActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest {
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The tests assert exact counts on both tables: AllMovieDao receives the listed movies and
        // MovieDao the submitted ones.
        App.getDaoInstant().getAllMovieModelDao().deleteAll();
        App.getDaoInstant().getMovieModelDao().deleteAll();
    }

    @After
    public void tearDown() {
        // The two player tests destroy their activity themselves; this check keeps it from being
        // destroyed twice.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void allMoviesPageAtTheEndStoreAndOpenThePlayer() throws Exception {
        controller = Robolectric.buildActivity(AllMovieActivity.class).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_movie);
        // The first page brings ten rows and all ten are stored; scrolling to the last row, index
        // 9, asks for the next page, which brings the total to 12.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, AllMovieDao.queryAll().size());
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // The title is read first so the content text and the player extras can be checked against
        // it.
        String title = text(row(list, 0), R.id.movie_name);
        assertTrue(text(row(list, 0), R.id.movie_content).contains(title));
        // Tapping a row opens PlayerActivity with the url, the title, the id of the stored row and
        // allMovie set.
        row(list, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://cdn.example/videos/sample.mp4", play.getStringExtra("url"));
        assertEquals(title, play.getStringExtra("title"));
        assertEquals(title, AllMovieDao.queryById(play.getStringExtra("id")).getTitle());
        assertTrue(play.getBooleanExtra("allMovie", false));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce is static: let it re-enable
    }

    @Test
    public void myMoviesSubmitPlayToastAndDelete() throws Exception {
        // the device id the server's seed movies belong to
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE)
                .edit().putString("registration_id", "demo").commit();
        controller = Robolectric.buildActivity(MyMovieActivity.class).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_movie);
        // The server returns two movies for this device: tapping row 0 opens the player with its
        // url, tapping row 1 only shows the not-found toast.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.click_area).performClick();
        assertEquals("http://cdn.example/videos/sample.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        row(list, 1).findViewById(R.id.click_area).performClick();
        assertEquals("小编没有找到资源，非常抱歉", ShadowToast.getTextOfLatestToast());

        // The add button opens the submit dialog; submitting with an empty title only shows the
        // toast asking for one.
        activity.findViewById(R.id.add).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.submit_movie_btn).performClick();
        assertEquals("请输入片名", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.submit_movie_title)).setText("新片");
        // With a title the dialog closes and the movie arrives as a third row, both in the list
        // and in MovieDao, showing the submitted status; tapping it shows the still-searching
        // toast.
        pop.findViewById(R.id.submit_movie_btn).performClick();
        assertTrue(!pop.isShowing());
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        waitFor(() -> MovieDao.queryAll().size() == 3);
        View added = row(list, 2);
        assertEquals("新片", text(added, R.id.movie_title));
        assertEquals("已提交", text(added, R.id.movie_status));
        added.findViewById(R.id.click_area).performClick();
        assertEquals("小编正在查找资源，请耐心等候", ShadowToast.getTextOfLatestToast());
        // The id is read before deleting so its removal from MovieDao can be checked afterwards.
        String id = MovieDao.queryAll().stream().filter(m -> "新片".equals(m.getTitle())).findFirst().get().getId();
        added.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(MovieDao.queryById(id));
    }

    @Test
    public void playerResumesSwitchesLineOnErrorAndSavesToItsStore() throws Exception {
        String one = "http://cdn.example/videos/sample.mp4";
        String two = "http://cdn.example/videos/two.mp4";
        // Both lines last 600000 ms and prepare with no delay; the first is scheduled to fail at
        // 130000 ms, five seconds after the resume point.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
        info.scheduleErrorAtOffset(130000, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(two), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The stored row and the progress extra both hold 125 seconds played.
        AllMovieModel film = new AllMovieModel();
        film.setId("7");
        film.setPlayPer(125L);
        AllMovieDao.insert(film);
        // The url extra carries both lines joined by a comma; allMovie true sends the saved
        // position to AllMovieDao, as the end of the test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("url", one + "," + two).putExtra("title", "T").putExtra("id", "7")
                .putExtra("progress", 125L).putExtra("allMovie", true);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        Activity activity = controller.get();
        TextView resume = activity.findViewById(R.id.kuaijing_click);
        assertEquals(View.VISIBLE, resume.getVisibility());
        // 125 seconds shows as 2min5s: two whole minutes with five seconds left over.
        assertTrue(resume.getText().toString().contains("2min5s"));
        resume.performClick();
        ShadowLooper.idleMainLooper();
        // Resuming seeks to 125 s, which the player reports as 125000 ms.
        assertEquals(125000, ((com.xiao.nicevideoplayer.NiceVideoPlayer) activity.findViewById(R.id.player)).getCurrentPosition());
        // the first line fails at 130 s: playing goes on with the second
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(hasText(activity.findViewById(R.id.player), "线路2"));
        // After 20 more seconds the activity is destroyed, which writes the position back: the
        // AllMovieDao row holds at least 130, and nothing is stored in MovieDao under the same id.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        assertTrue(AllMovieDao.queryById("7").getPlayPer() >= 130);
        assertNull(MovieDao.queryById("7"));
    }

    @Test
    public void leavingWhileTheResumePromptShowsStartsNoPlayback() {
        String one = "http://cdn.example/videos/sample.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one), new ShadowMediaPlayer.MediaInfo(600000, 0));
        AllMovieModel film = new AllMovieModel();
        film.setId("8");
        AllMovieDao.insert(film);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("url", one).putExtra("id", "8").putExtra("progress", 60L).putExtra("allMovie", true);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        NiceVideoPlayer player = controller.get().findViewById(R.id.player);
        // Destroyed while the resume prompt for 60 seconds is still up; six seconds of looper time
        // later, this activity's player must not have become NiceVideoPlayerManager's current
        // player.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNotSame(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; it stops at
     * the first match and returns false when no view in the tree matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
