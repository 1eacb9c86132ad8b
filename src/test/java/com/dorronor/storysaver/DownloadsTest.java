/*
 * Robolectric tests of the downloads flow: home's buttons, the list of files in the VideoDownload
 * folder, its rows' share and delete, and the pager viewer a thumbnail opens. Each test writes
 * files under DIR with Site.put and reaches the list through openList. It reads what the screens
 * start through started(), which takes intents off the application's queue one at a time, so tests
 * also call it to drop an intent they don't check. Rows are addressed by adapter position in the
 * newest-first order the list keeps.
 */
package com.dorronor.storysaver;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dorronor.storysaver.My_Activity.AllDownloadViewPager_Activity;
import com.dorronor.storysaver.My_Activity.AllDownlodedVideo_Activity;
import com.dorronor.storysaver.My_Activity.AllStoryDownloaded_Activity;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbSavedStory_Activity;
import com.dorronor.storysaver.My_Activity.Home_Activity;
import com.dorronor.storysaver.My_Activity.Insta_Activity.InstaSavedStory_Activity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.WBSavedActivity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.WPSavedActivity;
import com.dorronor.storysaver.My_UniversalVideoView.UniversalVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.adapter.StatusAdapter;

import static com.dorronor.storysaver.Site.put;
import static com.dorronor.storysaver.Site.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    static final String DIR = Site.STORAGE + "VideoDownload/";

    /**
     * Runs after every test on the folder that DIR ends in.
     */
    @After
    public void clean() {
        Site.clean("VideoDownload");
    }

    /**
     * Writes a file at DIR plus name; age is passed on to Site.put, and larger ages sort later in
     * the list, as the tests below check.
     */
    static File save(String name, long age) throws Exception {
        return put(DIR + name, age);
    }

    /**
     * Robolectric's getNextStartedActivity returns the oldest intent not yet taken and removes it,
     * or null when none is left, which the assertNull checks rely on.
     */
    static Intent started() {
        Application app = ApplicationProvider.getApplicationContext();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Home's drawer button, then the list once its scan is done. */
    static AllDownlodedVideo_Activity openList() throws Exception {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        home.findViewById(R.id.img_login_download).performClick();
        Intent intent = started();
        assertEquals(AllDownlodedVideo_Activity.class.getName(), intent.getComponent().getClassName());
        AllDownlodedVideo_Activity list = Robolectric.buildActivity(AllDownlodedVideo_Activity.class, intent).setup().get();
        // The scan ends either with an adapter or with the empty view, so either condition stops
        // the wait of up to 5000 ms; idle then runs whatever the main looper still has queued.
        Site.idleUntil(() -> list.recyclerView.getAdapter() != null || list.emptyView.getVisibility() == View.VISIBLE, 5000);
        idle();
        return list;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position not laid out, so this only
     * reaches rows the list has drawn.
     */
    static View row(AllDownlodedVideo_Activity list, int i) {
        return list.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void homeDownloadsOpensThePickerWhoseButtonsOpenEachSavedScreen() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        home.findViewById(R.id.img_download).performClick();
        Intent intent = started();
        assertEquals(AllStoryDownloaded_Activity.class.getName(), intent.getComponent().getClassName());
        AllStoryDownloaded_Activity picker = Robolectric.buildActivity(AllStoryDownloaded_Activity.class, intent).setup().get();
        // ids and screens pair by index: the n-th button must start the n-th screen, and started()
        // takes each intent in turn.
        int[] ids = {R.id.img_whatsapp, R.id.img_instagram, R.id.img_facebook, R.id.img_whatsappbussiness};
        Class<?>[] screens = {WPSavedActivity.class, InstaSavedStory_Activity.class, FbSavedStory_Activity.class, WBSavedActivity.class};
        for (int i = 0; i < ids.length; i++) {
            picker.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void listShowsMediaNewestFirstWithVideoBadge() throws Exception {
        // Ages 30000, 10000, 0 and 20000 give the order clip.mp4, anim.gif, old.jpg; note.txt is
        // not media, so the count is 3.
        save("old.jpg", 30000);
        save("clip.mp4", 10000);
        save("note.txt", 0);
        save("anim.gif", 20000);
        AllDownlodedVideo_Activity list = openList();
        assertEquals(View.GONE, list.emptyView.getVisibility());
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        assertEquals(DIR + "clip.mp4", StatusAdapter.statuses.get(0).getFull_path());
        assertEquals(DIR + "anim.gif", StatusAdapter.statuses.get(1).getFull_path());
        assertEquals(DIR + "old.jpg", StatusAdapter.statuses.get(2).getFull_path());
        // Row 0 is the mp4, so only it shows the video badge.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ivVideo).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ivVideo).getVisibility());
    }

    @Test
    public void emptyViewUntilRefreshFindsAFile() throws Exception {
        // The folder exists but is empty, so the scan finds nothing and shows the empty view.
        new File(DIR).mkdirs();
        AllDownlodedVideo_Activity list = openList();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        save("new.png", 0);
        // onRefresh is called directly; after the new scan lists new.png, the empty view hides and
        // the refresh spinner stops.
        list.onRefresh();
        Site.idleUntil(() -> list.recyclerView.getAdapter().getItemCount() == 1, 5000);
        idle();
        assertEquals(View.GONE, list.emptyView.getVisibility());
        assertFalse(list.swipeRefresh.isRefreshing());
    }

    @Test
    public void rowDeleteRemovesFileAndRowAndShareSendsOnlyJpgAndMp4() throws Exception {
        // Ages 20000, 10000 and 0 order the rows c.mp4, b.png, a.jpg, so row 2 is a.jpg and row 0
        // is c.mp4.
        File jpg = save("a.jpg", 20000);
        File png = save("b.png", 10000);
        File mp4 = save("c.mp4", 0);
        AllDownlodedVideo_Activity list = openList();
        // Drops any intent left from opening the list, so the next started() is the share.
        started();

        row(list, 2).findViewById(R.id.ivShare).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("a.jpg"));
        idle();
        // Row 1 is b.png, whose share starts nothing.
        row(list, 1).findViewById(R.id.ivShare).performClick();
        assertNull(started());
        idle();
        row(list, 0).findViewById(R.id.ivShare).performClick();
        assertEquals("video/mp4", started().getType());
        // a second tap within a second is ignored
        row(list, 0).findViewById(R.id.ivShare).performClick();
        assertNull(started());

        // Deleting c.mp4 removes the file and its row; b.png moves up to row 0.
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        idle();
        assertFalse(mp4.exists());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        // a file already gone keeps its row
        png.delete();
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        assertEquals(2, StatusAdapter.statuses.size());
        // the rows moved up: the old third row is deleted from the second place now
        row(list, 1).findViewById(R.id.ivDelete).performClick();
        assertFalse(jpg.exists());
        assertEquals(1, StatusAdapter.statuses.size());
    }

    @Test
    public void thumbnailOpensViewerAtThatFileWhichPlaysVideosShowsImagesAndSharesAndDeletesThePageShown() throws Exception {
        // pic.jpg is newest, so it is row 0 and clip.mp4 is row 1; the viewer opens at the tapped
        // row's index 1.
        save("clip.mp4", 10000);
        File jpg = save("pic.jpg", 0);
        AllDownlodedVideo_Activity list = openList();
        started();
        row(list, 1).findViewById(R.id.ivStatusImage).performClick();
        Intent intent = started();
        assertEquals(AllDownloadViewPager_Activity.class.getName(), intent.getComponent().getClassName());
        AllDownloadViewPager_Activity viewer = Robolectric.buildActivity(AllDownloadViewPager_Activity.class, intent).setup().get();
        idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // videoViews is indexed by page; slot 1 is the clip's player, which the assertions show
        // already playing.
        UniversalVideoView video = viewer.videoViews[1];
        assertEquals(DIR + "clip.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        viewer.viewPager.setCurrentItem(0);
        idle();
        // Moving to page 0 pauses the clip.
        assertFalse(video.isPlaying());
        View page = null;
        // The pager keeps neighbouring pages as children, so the image page is found by its
        // visible image view rather than by index.
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            if (viewer.viewPager.getChildAt(i).findViewById(R.id.image).getVisibility() == View.VISIBLE) {
                page = viewer.viewPager.getChildAt(i);
            }
        }
        page.performClick();
        assertEquals(View.VISIBLE, viewer.controlsLayout.getVisibility());
        // Share starts a chooser; the send intent with type and stream sits in its EXTRA_INTENT.
        viewer.shareButton.performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("pic.jpg"));
        // Deleting from the viewer removes the file shown, toasts and closes the viewer.
        viewer.deleteButton.performClick();
        assertFalse(jpg.exists());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }
}
