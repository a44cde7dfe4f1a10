/*
 * Drives the chapter screen for one folder under the app's root. Existing files are listed beside
 * download tasks whose folder matches; files play on a tap, chosen files are deleted, and a task
 * row's delete cancels the task. Further tests check that a chosen file row reused for a task row
 * shows only the task, and that DownLoadMP3Adapter bound directly shows a blank row for a task
 * cancelled before a refresh. Rows are found by their name text among the list's laid-out
 * children.
 */
package com.sydera.vip.download;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.Mp3Activity;
import com.sydera.vip.adapter.DownLoadMP3Adapter;
import com.sydera.vip.manager.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sydera.vip.TestUi.waitFor;

@RunWith(RobolectricTestRunner.class)
public class Mp3ActivityTest {
    /**
     * Set by each screen test before row() is used.
     */
    private RecyclerView list;

    @Test
    public void listsPlaysDeletesChaptersAndCancelsTask() throws Exception {
        TestServer.start();
        File book = new File(App.appConfig.rootPath, "book");
        book.mkdirs();
        Files.write(new File(book, "ch1.mp3").toPath(), new byte[]{1});
        Files.write(new File(book, "ch2.mp3").toPath(), new byte[]{2});
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The task's folder is book, so it appears among this folder's chapters. Its URL gets a
        // 404 from the replacement server, so its row ends in the failed state.
        App.downloadManager.addTask(new DownloadTask("m1", "ch3", "files", "mp3", "http://cdn.example/audio/ch3.mp3", "", "book", 0));
        ActivityController<Mp3Activity> controller = Robolectric.buildActivity(Mp3Activity.class,
                new Intent().putExtra("dirName", "book")).setup();
        Mp3Activity activity = controller.get();
        list = activity.findViewById(R.id.mp3_recycle);
        // The title is the dirName extra as given.
        assertEquals("book", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        waitFor(() -> row("ch1") != null && row("ch2") != null && row("ch3.mp3") != null
                && "失败:HTTP 404".equals(((TextView) row("ch3.mp3").findViewById(R.id.down_load_speed)).getText().toString()), 100);

        // A tap on a file row starts playback through the shadowed MediaPlayer.
        row("ch1").performClick();
        assertTrue(player[0].isPlaying());

        row("ch1").performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_delete_btn).getVisibility());
        // Only ch2's check is clicked, and after the delete only ch2.mp3 is gone from disk while
        // ch1.mp3 stays.
        row("ch2").findViewById(R.id.down_optrol_image).performClick();
        activity.findViewById(R.id.video_delete_btn).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(book, "ch2.mp3").exists());
        assertTrue(new File(book, "ch1.mp3").exists());

        // The delete button on a task row cancels the task in the manager at once.
        row("ch3.mp3").findViewById(R.id.down_delete_image).performClick();
        assertFalse(App.downloadManager.getAllDownloadTaskMap().containsKey("m1"));
        // Removed rows vanish only after the list refreshes; ch1 must remain.
        waitFor(() -> row("ch2") == null && row("ch3.mp3") == null && row("ch1") != null, 100);
        controller.pause().stop().destroy();
    }

    @Test
    public void aChosenFileRowReusedForATaskShowsOnlyTheTask() throws Exception {
        TestServer.start();
        File tape = new File(App.appConfig.rootPath, "tape");
        tape.mkdirs();
        Files.write(new File(tape, "a.mp3").toPath(), new byte[]{1});
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ActivityController<Mp3Activity> controller = Robolectric.buildActivity(Mp3Activity.class,
                new Intent().putExtra("dirName", "tape")).setup();
        list = controller.get().findViewById(R.id.mp3_recycle);
        waitFor(() -> row("a") != null, 100);
        row("a").performLongClick();
        ShadowLooper.idleMainLooper();
        View check = row("a").findViewById(R.id.down_optrol_image);
        check.performClick();
        // the check box shows the choice at once
        assertTrue(check.isSelected());

        // a download starts: the chosen file's row now shows the task
        App.downloadManager.addTask(new DownloadTask("t1", "b", "files", "mp3", "http://cdn.example/audio/b.mp3", "", "tape", 0));
        // After the refresh, the row that showed the chosen file now shows the task.
        waitFor(() -> row("b.mp3") != null, 100);
        row("b.mp3").performClick();
        ShadowLooper.idleMainLooper();
        // No MediaPlayer was created, so a tap on the task row started no playback.
        assertNull(player[0]);
        row("b.mp3").findViewById(R.id.down_delete_image).performClick();
        assertFalse(App.downloadManager.getAllDownloadTaskMap().containsKey("t1"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aRowOfATaskRemovedBeforeTheRefreshIsBlank() throws Exception {
        TestServer.start();
        App.downloadManager.addTask(new DownloadTask("r1", "one", "files", "mp3", "http://cdn.example/audio/one.mp3", "", "r", 0));
        App.downloadManager.addTask(new DownloadTask("r2", "two", "files", "mp3", "http://cdn.example/audio/two.mp3", "", "r", 0));
        DownLoadMP3Adapter adapter = new DownLoadMP3Adapter(RuntimeEnvironment.getApplication());
        // A FrameLayout is enough as the parent, since the holder is bound directly without a
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 1 binds task two, leaving its name and delete button on the row.
        adapter.bindViewHolder(holder, 1);
        App.downloadManager.cancelTask("r1");
        // The adapter has not refreshed, so position 0 still stands for r1, which the cancel has
        // just taken out of the manager; the row must be reset rather than keep task two's
        // contents.
        adapter.bindViewHolder(holder, 0);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.down_file_name)).getText().toString());
        // the delete button of task two is not left on the row
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.down_delete_image).getVisibility());
    }

    /** The row showing this name, or null. */
    private View row(String name) {
        // Every laid-out child is expected to have a name view; a row that is not laid out gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.down_file_name);
            if (name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Idles the main looper, its clock running, until the check holds (at most 10 s). */
}
