/*
 * Drives the status saver screens under Robolectric using files that Site.put makes on emulated
 * external storage. Status files go in the two apps' status folders (WA, WA_NEW, WB), and saved
 * copies sit under the app's own StorySaver folders. Each test opens Home_Activity, clicks through
 * to a screen, and builds the started intent with open. It then checks list counts, files copied
 * or deleted, toasts, media scanner paths and share intents. started drains the recorded activity
 * starts so each step sees only the intent its own click produced, and clean removes every folder
 * after each test.
 */
package com.dorronor.storysaver;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dorronor.storysaver.My_Activity.AllStoryDownloaded_Activity;
import com.dorronor.storysaver.My_Activity.Home_Activity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.ImageViewerPagerActivity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.SavePagerActivity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.VIdeoViewerPagerActivity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.WBSavedActivity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.WPSavedActivity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.WhatsappStatus_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dorronor.storysaver.Site.put;
import static com.dorronor.storysaver.Site.idle;
import static com.dorronor.storysaver.Site.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppTest {
    static final String ROOT = "/storage/emulated/0/";
    /**
     * Older status folder; WA_NEW is the newer location, and files from both show up in the same
     * list.
     */
    static final String WA = ROOT + "WhatsApp/Media/.Statuses/";
    static final String WA_NEW = ROOT + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
    static final String WB = ROOT + "WhatsApp Business/Media/.Statuses/";
    /**
     * Saved copies go to a separate folder per app, which the tests check by the absence of the
     * file in the other one.
     */
    static final String SAVED = Site.STORAGE + "WhatsApp/";
    static final String SAVED_WB = Site.STORAGE + "WhatsAppBusiness/";

    @After
    public void clean() {
        // These trees are removed first, then the emptied Android/media and Android parents;
        // File.delete does nothing on a non-empty directory, so the parents go only once their
        // subtrees are gone.
        for (String dir : new String[]{ROOT + "WhatsApp", ROOT + "WhatsApp Business", ROOT + "Android/media/com.whatsapp", SAVED, SAVED_WB}) {
            rm(new File(dir));
        }
        new File(ROOT + "Android/media").delete();
        new File(ROOT + "Android").delete();
    }

    /**
     * Depth first: children are deleted before their directory, since File.delete will not remove
     * a directory that still holds files.
     */
    static void rm(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                rm(f);
            }
        }
        file.delete();
    }

    /** The last activity started since the last call, or null. */
    static Intent started() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent last = null;
        // Robolectric queues every started activity; reading the queue to its end returns the
        // newest and also drops older ones, such as any that Home_Activity started on launch.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** The SEND intent inside the chooser just started, or null when nothing was started. */
    static Intent shared() {
        Intent chooser = started();
        // Shares go through a chooser, whose EXTRA_INTENT holds the actual SEND intent.
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void assertShares(String type, String path, Intent send) {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        // The stream must be a content URI from the app's file provider.
        assertEquals("com.dorronor.storysaver.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(path));
    }

    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the click aimed at the expected screen, then builds that screen with the
        // same intent so its extras arrive.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the main looper so posted work such as list loading finishes before the test looks.
        idle();
        return activity;
    }

    static WhatsappStatus_Activity openStatuses() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        // Drops anything Home_Activity started on its own, so the next started() returns only the
        // click's intent.
        started();
        home.findViewById(R.id.img_whatsapp).performClick();
        return open(WhatsappStatus_Activity.class, started());
    }

    static <T extends android.app.Activity> T openSaved(int button, Class<T> screen) throws Exception {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        started();
        home.findViewById(R.id.img_download).performClick();
        // Two hops: the download button opens the saved overview, whose button then picks which
        // app's saved folder to show.
        open(AllStoryDownloaded_Activity.class, started()).findViewById(button).performClick();
        return open(screen, started());
    }

    @Test
    public void homeWhatsAppListsStatusesOfBothAppsAndRowSaveCopiesByType() throws Exception {
        put(WA + "a.jpg", 0);
        put(WA + "v.mp4", 0);
        // Only a.jpg is expected among the pictures: neither n.txt nor p.png is listed.
        put(WA + "n.txt", 0);
        put(WA + "p.png", 0);
        put(WB + "b.jpg", 0);
        put(WB + "w.mp4", 0);
        WhatsappStatus_Activity statuses = openStatuses();
        assertEquals(View.GONE, statuses.findViewById(R.id.noContent).getVisibility());
        assertEquals(1, statuses.pictureRecycler.getAdapter().getItemCount());
        assertEquals(1, statuses.videoRecycler.getAdapter().getItemCount());
        // Saving from the normal list must land in SAVED and not in SAVED_WB.
        row(statuses.videoRecycler, 0).findViewById(R.id.img_btn_download).performClick();
        assertTrue(new File(SAVED + "v.mp4").exists());
        assertFalse(new File(SAVED_WB + "v.mp4").exists());

        // The business button switches both lists to WB once the looper has run.
        statuses.findViewById(R.id.btn_business).performClick();
        idle();
        assertEquals(1, statuses.pictureRecycler.getAdapter().getItemCount());
        row(statuses.pictureRecycler, 0).findViewById(R.id.img_btn_download).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // put writes each file's own path into it, so the copy's content proves it came from WB's
        // b.jpg.
        assertEquals(WB + "b.jpg", new String(Files.readAllBytes(new File(SAVED_WB + "b.jpg").toPath())));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(SAVED_WB + "b.jpg"));
    }

    @Test
    public void noStatusesShowsTheEmptyView() {
        assertEquals(View.VISIBLE, openStatuses().findViewById(R.id.noContent).getVisibility());
    }

    @Test
    public void pictureTapOpensViewerAtItWhoseControlsActOnTheShownPage() throws Exception {
        put(WA + "a.jpg", 0);
        put(WA_NEW + "g.gif", 0);
        WhatsappStatus_Activity statuses = openStatuses();
        // Row 1 is g.gif from the newer folder, so the viewer must open at page 1.
        row(statuses.pictureRecycler, 1).performClick();
        ImageViewerPagerActivity viewer = open(ImageViewerPagerActivity.class, started());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(View.GONE, viewer.controlsLayout.getVisibility());
        // Tapping the page toggles the controls: the first tap shows them and the second hides
        // them.
        viewer.viewPager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, viewer.controlsLayout.getVisibility());
        viewer.viewPager.getChildAt(0).performClick();
        assertEquals(View.GONE, viewer.controlsLayout.getVisibility());

        // Sharing the gif page starts nothing while saving it works; after moving to page 0 the
        // jpg is shared as image/jpg.
        viewer.shareButton.performClick();
        assertNull(shared());
        viewer.downloadButton.performClick();
        assertTrue(new File(SAVED + "g.gif").exists());
        viewer.viewPager.setCurrentItem(0);
        idle();
        viewer.shareButton.performClick();
        assertShares("image/jpg", WA + "a.jpg", shared());

        viewer.findViewById(R.id.img_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoTapOpensVideoViewerPlayingItWhoseSaveAndShareActOnIt() throws Exception {
        put(WA + "v.mp4", 0);
        put(WB + "w.mp4", 0);
        WhatsappStatus_Activity statuses = openStatuses();
        // After switching to business, row 0 is w.mp4 from WB.
        statuses.findViewById(R.id.btn_business).performClick();
        idle();
        row(statuses.videoRecycler, 0).performClick();
        VIdeoViewerPagerActivity viewer = open(VIdeoViewerPagerActivity.class, started());
        assertEquals(0, viewer.viewPager.getCurrentItem());
        // The shadow records the path handed to the page's VideoView.
        assertEquals(WB + "w.mp4", shadowOf(viewer.videoViews[0]).getVideoPath());
        viewer.downloadButton.performClick();
        assertTrue(new File(SAVED_WB + "w.mp4").exists());
        viewer.shareButton.performClick();
        assertShares("video/mp4", WB + "w.mp4", shared());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pickerOpensSavedNewestFirstAndTapOpensPagerWhoseShareAndDeleteWork() throws Exception {
        WPSavedActivity saved = openSaved(R.id.img_whatsapp, WPSavedActivity.class);
        assertEquals(View.VISIBLE, saved.emptyView.getVisibility());
        // Ages of 30, 20, 10 and 0 seconds fix the order newest first; x.png is not listed,
        // leaving three rows with new.mp4 at 0 and old.jpg at 2.
        File old = put(SAVED + "old.jpg", 30000);
        put(SAVED + "g.gif", 20000);
        put(SAVED + "x.png", 10000);
        put(SAVED + "new.mp4", 0);
        saved.onRefresh();
        // Loading runs off the main thread, so the test waits until the adapter is set, then idles
        // so the rows bind.
        Site.idleUntil(() -> saved.recyclerView.getAdapter() != null, 5000);
        idle();
        assertEquals(3, saved.recyclerView.getAdapter().getItemCount());
        assertEquals(SAVED + "new.mp4", saved.mediaItems.get(0).path);
        assertEquals(SAVED + "old.jpg", saved.mediaItems.get(2).path);
        // Only the video row shows the play button.
        assertEquals(View.VISIBLE, row(saved.recyclerView, 0).findViewById(R.id.play_button2).getVisibility());
        assertEquals(View.GONE, row(saved.recyclerView, 1).findViewById(R.id.play_button2).getVisibility());
        assertEquals(View.GONE, saved.emptyView.getVisibility());

        // The pager opens at the tapped position and acts on that file: share sends old.jpg, and
        // delete removes it, shows a toast and closes.
        row(saved.recyclerView, 2).performClick();
        SavePagerActivity pager = open(SavePagerActivity.class, started());
        assertEquals(2, pager.viewPager.getCurrentItem());
        pager.shareButton.performClick();
        assertShares("image/*", SAVED + "old.jpg", shared());
        pager.deleteButton.performClick();
        assertFalse(old.exists());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void savedBusinessGridEmptyRefreshAndDelete() throws Exception {
        WBSavedActivity saved = openSaved(R.id.img_whatsappbussiness, WBSavedActivity.class);
        assertEquals(View.VISIBLE, saved.emptyView.getVisibility());
        File jpg = put(SAVED_WB + "b.jpg", 10000);
        File mp4 = put(SAVED_WB + "c.mp4", 0);
        saved.onRefresh();
        Site.idleUntil(() -> saved.recyclerView.getAdapter() != null, 5000);
        idle();
        assertEquals(View.GONE, saved.emptyView.getVisibility());
        assertFalse(saved.swipeRefresh.isRefreshing());

        // b.jpg, the older file in row 1, is gone before its delete button is pressed: no toast
        // appears and the row stays, so two items remain.
        jpg.delete();
        row(saved.recyclerView, 1).findViewById(R.id.img_btn_delete).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(2, saved.recyclerView.getAdapter().getItemCount());
        // Row 0 is c.mp4; deleting it removes the file and its row.
        row(saved.recyclerView, 0).findViewById(R.id.img_btn_delete).performClick();
        assertFalse(mp4.exists());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.recyclerView.getAdapter().getItemCount());
    }
}
