/*
 * Drives the downloads screen under Robolectric, against the replacement server and files written
 * into the app's per-test root folder. It covers queued tasks turning into finished or failed
 * rows, the choose, delete and details mode, a rescan that changes the list only when its posted
 * result runs, the details page's share check, and how each kind of finished file is opened. Tests
 * open the screen through open(), which starts the proxy and clears FileProvider's cache first.
 * tearDown destroys whatever activity open() built. Rows are matched by the name text they show,
 * so only rows laid out as children of the list can be found.
 */
package com.sydera.vip.download;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.DetailDownActivity;
import com.sydera.vip.activity.DownVideoActivity;
import com.sydera.vip.activity.FileReaderActivity;
import com.sydera.vip.activity.Mp3Activity;
import com.sydera.vip.adapter.DownLoadingAdapter;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.DownInfoModel;
import com.sydera.vip.util.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.freshFileProvider;
import static com.sydera.vip.TestUi.waitFor;

/**
 * The 1000dp-high screen gives the list room to lay out every row as a child, which row() depends
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DownVideoActivityTest {
    /**
     * Stays null in tests that build their own activity, and tearDown then skips it.
     */
    private ActivityController<DownVideoActivity> controller;
    private DownVideoActivity activity;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void queuedTasksShowTheirProgressAndEnd() throws Exception {
        TestServer.start();
        open();
        // the first scan has found nothing: only the header row
        waitFor(() -> ((DownLoadingAdapter) list().getAdapter()).getChooses().size() == 1, 100);
        App.downloadManager.addTask(new DownloadTask("1", "sample", "normal", "mp4", "http://cdn.example/videos/sample.mp4", "", "", 0));
        App.downloadManager.addTask(new DownloadTask("2", "gone", "normal", "mp4", "http://cdn.example/videos/gone.mp4", "", "", 0));
        // the finished file replaces its task row; the failed one shows its reason (2-second refresh)
        waitFor(() -> row("sample") != null && row("gone.mp4") != null
                && "失败:HTTP 404".equals(text(row("gone.mp4"), R.id.down_load_speed)), 100);
        // The served sample body is expected to be 18 bytes, so the row shows the same formatted
        // size as done and as total.
        String size = FileUtil.getFormatedFileSize(18);
        assertEquals(size + "/" + size, text(row("sample"), R.id.down_load_size));
        // the header row works without an ad
        assertEquals("历史下载", text(list().getChildAt(0), R.id.mine_shoucang_text));
        // rows that came after the first refresh can be chosen too
        row("sample").performLongClick();
        // Lets the long click's posted update run before the check box state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(row("sample").findViewById(R.id.down_optrol_image).isSelected());
        // Back leaves choose mode here, as the last step of the next test shows.
        activity.onBackPressed();

        // The delete takes the task out of the manager at once, but its row lingers until a later
        // refresh, hence the wait below.
        row("gone.mp4").findViewById(R.id.down_delete_image).performClick();
        assertFalse(App.downloadManager.getAllDownloadTaskMap().containsKey("2"));
        waitFor(() -> row("gone.mp4") == null, 100);
    }

    @Test
    public void selectionChoosesDeletesAndOpensDetails() throws Exception {
        File root = new File(App.appConfig.rootPath);
        // Each file holds its own name as bytes, so the three are told apart by name on disk.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.txt"}) {
            Files.write(new File(root, name).toPath(), name.getBytes("UTF-8"));
        }
        // A saved record whose file name matches a.mp4 supplies the play URL shown on the details
        // page.
        DownInfoModel info = new DownInfoModel();
        info.setFilename("a.mp4");
        info.setPlayUrl("http://cdn.example/a.mp4");
        info.setTime(0);
        info.save();
        open();
        waitFor(() -> row("a") != null && row("b") != null && row("c") != null, 100);
        // Four items: the header row plus the three files.
        assertEquals(4, list().getAdapter().getItemCount());

        row("a").performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.state_oneed).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_optrol_layout).getVisibility());
        // With a and b both chosen, details needs exactly one choice, so it refuses with a toast.
        row("b").findViewById(R.id.down_optrol_image).performClick();
        activity.findViewById(R.id.video_detail_btn).performClick();
        assertEquals("请选择一项查看", ShadowToast.getTextOfLatestToast());
        // The choose-all button toggles: its first press chooses every row and turns its label to
        // cancel, and the second press clears every choice.
        click(R.id.choose_all_btn);
        assertEquals("取消", ((TextView) activity.findViewById(R.id.choose_all_btn)).getText().toString());
        assertTrue(row("c").findViewById(R.id.down_optrol_image).isSelected());
        click(R.id.choose_all_btn);
        assertFalse(row("a").findViewById(R.id.down_optrol_image).isSelected());

        // exactly one: the details of a.mp4, found by its name on disk
        row("a").findViewById(R.id.down_optrol_image).performClick();
        ShadowLooper.idleMainLooper();
        click(R.id.video_detail_btn);
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // only newer starts.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailDownActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<DetailDownActivity> details = Robolectric.buildActivity(DetailDownActivity.class, detail).setup();
        View page = details.get().getWindow().getDecorView();
        assertEquals("a", text(page, R.id.text_show_one));
        assertEquals("类型：mp4", text(page, R.id.text_show_two));
        // The directory line shows the full path of the file under the root folder.
        assertEquals("目录：" + new File(root, "a.mp4").getPath(), text(page, R.id.text_show_five));
        assertEquals("链接：http://cdn.example/a.mp4", text(page, R.id.text_show_six));
        // Sharing needs a link, and this record has one, so a dialog opens instead of a toast.
        page.findViewById(R.id.to_share_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        details.pause().stop().destroy();

        // The check box toggles, so a, chosen for the details step, is cleared here and only b is
        // chosen for the delete.
        row("a").findViewById(R.id.down_optrol_image).performClick();
        row("b").findViewById(R.id.down_optrol_image).performClick();
        click(R.id.video_delete_btn);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_optrol_layout).getVisibility());
        assertFalse(new File(root, "b.mp4").exists());
        assertTrue(new File(root, "c.txt").exists());
        // The file is gone from disk at once; its row goes only after the list refreshes.
        waitFor(() -> row("b") == null, 100);

        row("c").performLongClick();
        // In choose mode, back only leaves the mode and does not finish the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.state_oneed).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRescanChangesTheShownListOnlyOnTheMainThread() throws Exception {
        File root = new File(App.appConfig.rootPath);
        Files.write(new File(root, "a.mp4").toPath(), new byte[]{1});
        Files.write(new File(root, "b.mp4").toPath(), new byte[]{1});
        open();
        waitFor(() -> row("a") != null && row("b") != null, 100);
        int shown = list().getAdapter().getItemCount();
        assertTrue(new File(root, "b.mp4").delete());
        // Drains anything already queued, so the single task run next can only be the broadcast's
        // delivery.
        ShadowLooper.idleMainLooper();
        // The finish_end broadcast starts a rescan of the folder on refreshListDataThread.
        activity.sendBroadcast(new Intent("finish_end"));
        // only the broadcast's delivery runs: what the scan thread posts stays queued
        shadowOf(Looper.getMainLooper()).runOneTask();
        ((Thread) ReflectionHelpers.getField(activity, "refreshListDataThread")).join(10000);
        // The scan thread has ended, but its result is still queued, so the adapter still holds
        // the old count.
        assertEquals(shown, list().getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        // Running the queued result applies the rescan: b.mp4 is now missing.
        assertEquals(shown - 1, list().getAdapter().getItemCount());
        assertEquals(null, row("b"));
    }

    @Test
    public void detailsWithoutUrlRefuseToShare() {
        // An empty url extra takes the refusal path of the share button.
        Intent intent = new Intent().putExtra("fileName", "x").putExtra("url", "");
        ActivityController<DetailDownActivity> details = Robolectric.buildActivity(DetailDownActivity.class, intent).setup();
        details.get().findViewById(R.id.to_share_btn).performClick();
        assertEquals("分享的地址不能为空", ShadowToast.getTextOfLatestToast());
        details.pause().stop().destroy();
    }

    @Test
    public void finishedFilesOpenByTheirKind() throws Exception {
        File root = new File(App.appConfig.rootPath);
        // One-byte files are enough, since each kind is chosen by extension.
        Files.write(new File(root, "v.mp4").toPath(), new byte[]{1});
        Files.write(new File(root, "d.txt").toPath(), new byte[]{1});
        Files.write(new File(root, "s.mp3").toPath(), new byte[]{1});
        Files.write(new File(root, "app.apk").toPath(), new byte[]{1});
        // A folder holding index.m3u8 and a videoTitle file, in the layout the m3u8 download
        // writes, is shown and played as one video.
        File hls = new File(root, "hls");
        new File(root, "book").mkdirs();
        hls.mkdirs();
        Files.write(new File(hls, "index.m3u8").toPath(), "#EXTM3U\n0.ts\n".getBytes("UTF-8"));
        Files.write(new File(hls, "videoTitle").toPath(), "hls".getBytes("UTF-8"));
        // A one-slot array lets the listener lambda hand out the MediaPlayer the screen creates.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        waitFor(() -> row("v") != null && row("d") != null && row("s") != null && row("app") != null
                && row("hls") != null && row("book") != null, 100);

        row("v").performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI comes from FileProvider, whose cleared cache now matches this test's storage
        // root.
        assertEquals("content://com.sydera.vip.fileprovider/external_files/download/v.mp4", view.getData().toString());
        assertEquals("video/mp4", view.getType());

        row("d").performClick();
        ShadowLooper.idleMainLooper();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileReaderActivity.class.getName(), reader.getComponent().getClassName());
        // Text files open in FileReaderActivity with their full path, and the reader's title is
        // the name without extension.
        assertEquals(new File(root, "d.txt").getPath(), reader.getStringExtra("filePath"));
        ActivityController<FileReaderActivity> readerPage = Robolectric.buildActivity(FileReaderActivity.class, reader).setup();
        assertEquals("d", text(readerPage.get().getWindow().getDecorView(), R.id.title_text));
        readerPage.pause().stop().destroy();

        row("book").performClick();
        ShadowLooper.idleMainLooper();
        // A plain folder opens as a chapter list in Mp3Activity, named by its folder name.
        Intent chapters = shadowOf(activity).getNextStartedActivity();
        assertEquals(Mp3Activity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("book", chapters.getStringExtra("dirName"));

        row("app").findViewById(R.id.install_apk_text).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        // The install intent is told apart by the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        row("s").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player[0].isPlaying());

        // the m3u8 folder is served on 127.0.0.1 to the X5 player
        row("hls").performClick();
        ShadowLooper.idleMainLooper();
        Intent play = shadowOf(activity).getNextStartedActivity();
        String url = play.getBundleExtra("extraData").getString("videoUrl");
        // The URL carries a local port chosen at run time, so it is matched by pattern.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/index\\.m3u8"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("#EXTM3U\n0.ts\n", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * The proxy and a fresh FileProvider cache must be in place before setup, since the first scan
     * and file URIs start during it.
     */
    private void open() throws Exception {
        TestServer.start();
        freshFileProvider();
        controller = Robolectric.buildActivity(DownVideoActivity.class).setup();
        activity = controller.get();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.down_recycle);
    }

    /**
     * Idles after the click so whatever it posts runs before the next check.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row showing this name, or null. */
    private View row(String name) {
        // Only laid-out children are searched, so a row not yet bound or off screen gives null.
        // The header, having no name view, never matches.
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.down_file_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Null when the parent has no view with this id.
        return view == null ? null : view.getText().toString();
    }

    /** Idles the main looper, its clock running, until the check holds (at most 10 s). */
}
