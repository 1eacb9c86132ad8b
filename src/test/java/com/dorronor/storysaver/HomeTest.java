package com.dorronor.storysaver;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.dorronor.storysaver.My_Activity.Home_Activity;
import com.dorronor.storysaver.My_Activity.Intro_Activity;
import com.dorronor.storysaver.My_Service.ClipboardMonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import app.ads.AppConfig;
import app.media.saver.download.StoryHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Store path suffix shared by the share text, the market link and the web fallback.
     */
    static final String STORE = "details?id=com.dorronor.storysaver";
    Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Starts the local site before any activity is built, so download requests have something
        // to answer them.
        Site.start();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        Site.clean("VideoDownload");
    }

    /**
     * Forces the intent onto Home_Activity, so the action and extras of a plain, shared or
     * service-built intent all reach Home unchanged.
     */
    Home_Activity start(Intent intent) {
        return Robolectric.buildActivity(Home_Activity.class, intent.setClass(app, Home_Activity.class)).setup().get();
    }

    /** Pastes url, taps download and waits until the files exist and every dialog is closed. */
    void download(Home_Activity home, String url, String... files) throws Exception {
        home.urlInput.setText(url);
        home.downloadButton.performClick();
        assertTrue(StoryHelper.progressDialog.isShowing());
        awaitSaved(files);
    }

    /**
     * The condition holds only when the saved names equal the wanted set exactly and no dialog is
     * still showing, so an extra file or a lingering dialog fails the wait after 20000 ms.
     */
    void awaitSaved(String... files) throws Exception {
        Set<String> want = new TreeSet<>(Arrays.asList(files));
        assertTrue(Site.idleUntil(() -> want.equals(saved())
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 20000));
        assertEquals("Saved Successfully..", ShadowToast.getTextOfLatestToast());
    }

    static Set<String> saved() {
        // File.list returns null when the folder doesn't exist yet, and that case counts as
        // nothing saved.
        String[] names = StoryHelper.rootDir.list();
        return new TreeSet<>(Arrays.asList(names == null ? new String[0] : names));
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void instagramImagePostSavesItsLastResource() throws Exception {
        Home_Activity home = start(new Intent());
        download(home, "https://www.instagram.com/p/img/", "big.jpg");
        // A successful download clears the input box.
        assertEquals("", home.urlInput.getText().toString());
    }

    @Test
    public void instagramVideoPostSavesTheVideo() throws Exception {
        // The igsh query parameter after the path must not stop the post from being recognised.
        download(start(new Intent()), "https://www.instagram.com/p/vid/?igsh=1", "clip.mp4");
    }

    @Test
    public void instagramSidecarPostSavesEveryChild() throws Exception {
        // A post with several children saves the video and the image alike.
        download(start(new Intent()), "https://www.instagram.com/p/side/", "clip.mp4", "big.jpg");
    }

    @Test
    public void facebookPageSavesItsLastOgVideo() throws Exception {
        // The saved file takes its name from the v parameter, 777.
        download(start(new Intent()), "https://www.facebook.com/watch/?v=777", "777.mp4");
    }

    @Test
    public void postWithoutMediaOrMissingSavesNothingAndClosesProgress() throws Exception {
        Home_Activity home = start(new Intent());
        // Both a post with no media and one the site lacks must close the progress dialog, leave
        // the typed link in place and save nothing.
        for (String post : new String[]{"https://www.instagram.com/p/none/", "https://www.instagram.com/p/missing/"}) {
            home.urlInput.setText(post);
            home.downloadButton.performClick();
            assertTrue(Site.idleUntil(() -> !StoryHelper.progressDialog.isShowing(), 20000));
            assertEquals(post, home.urlInput.getText().toString());
        }
        assertTrue(saved().isEmpty());
    }

    @Test
    public void linkChecks() {
        Home_Activity home = start(new Intent());
        // In order: empty input, text that isn't a URL, and a well-formed URL on a host the
        // downloader doesn't accept.
        String[][] cases = {{"", "Enter Url"}, {"not a link", "Enter Valid Url"}, {"https://example.com/p/img/", "Enter Valid Url"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            home.urlInput.setText(c[0]);
            home.downloadButton.performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // A null active network makes an otherwise valid link fail with the connection toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.urlInput.setText("https://www.instagram.com/p/img/");
        home.downloadButton.performClick();
        assertEquals("Network Connection Not found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedLinkOpensVideoTabAndDownloadsOtherTextIsRefused() throws Exception {
        // A SEND intent carrying a link opens the video tab and starts downloading without any
        // tap.
        Home_Activity home = start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/vid/"));
        assertEquals(View.VISIBLE, home.videoLayout.getVisibility());
        awaitSaved("clip.mp4");
        // Shared text that isn't a link is refused with a toast.
        start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello"));
        assertEquals("URL Not Supported..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardServiceStartsAndOpensHomeWhichDownloadsTheCopiedLink() throws Exception {
        // The clipboard service was started when the application came up, before any activity.
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.setupService(ClipboardMonitorService.class);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
        // Copying plain text starts nothing.
        assertNull(next());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/vid/"));
        // The intent the service starts for a copied link is used directly to build Home.
        Home_Activity home = start(next());
        assertEquals(View.VISIBLE, home.videoLayout.getVisibility());
        // The box holds the link only until the download clears it.
        assertEquals("https://www.instagram.com/p/vid/", home.copiedLink);
        awaitSaved("clip.mp4");
    }

    @Test
    public void copyingALinkShowsTheCopiedNotificationUntilHomeIsDestroyed() {
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class).setup();
        Home_Activity home = controller.get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        home.clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Each copied link replaces notification 1, and its full-screen intent carries the link in
        // the Notification extra.
        for (String link : new String[]{"https://www.facebook.com/watch/?v=777", "https://www.instagram.com/p/vid/"}) {
            home.clipboard.setPrimaryClip(ClipData.newPlainText("", link));
            Notification n = shadowOf(manager).getNotification(1);
            assertEquals("Copied text", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(link, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(link, shadowOf(n.fullScreenIntent).getSavedIntent().getStringExtra("Notification"));
        }
        // After Home is destroyed and old notifications are cleared, copying a link must post
        // nothing.
        controller.destroy();
        manager.cancelAll();
        home.clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/img/"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void drawerToggleAndTouchOutsideAndBackTwice() {
        Home_Activity home = start(new Intent());
        home.drawerButton.performClick();
        assertEquals(View.VISIBLE, home.navLayout.getVisibility());
        home.drawerButton.performClick();
        assertEquals(View.GONE, home.navLayout.getVisibility());
        home.drawerButton.performClick();
        // A touch down on the main layout closes the open drawer.
        home.mainLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, home.navLayout.getVisibility());
        home.drawerButton.performClick();
        // With the drawer open, Back closes it and also shows the exit hint.
        home.onBackPressed();
        assertEquals(View.GONE, home.navLayout.getVisibility());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Once 2000 ms have passed the earlier press no longer counts, so the next press must not
        // finish Home and only the one after it does.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Resource id the image view's drawable was created from, used to compare tab icons.
     */
    int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwapPanelsTitleAndImagesAndCancelEmptiesBoxAndClipboard() {
        Home_Activity home = start(new Intent());
        home.videoTab.performClick();
        assertEquals(View.GONE, home.statusLayout.getVisibility());
        assertEquals(View.VISIBLE, home.videoLayout.getVisibility());
        assertEquals(home.getString(R.string.video_downloader), home.titleText.getText().toString());
        assertEquals(R.drawable.ic_home_status_white, image(home.statusTab));
        assertEquals(R.drawable.ic_home_video_blue, image(home.videoTab));
        // The cancel button and the status tab are each expected to empty both the input box and
        // the clipboard.
        for (View control : new View[]{home.cancelButton, home.statusTab}) {
            home.urlInput.setText("https://www.instagram.com/p/img/");
            home.clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/img/"));
            control.performClick();
            assertEquals("", home.urlInput.getText().toString());
            assertEquals("", home.clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        assertEquals(View.VISIBLE, home.statusLayout.getVisibility());
        assertEquals(View.GONE, home.videoLayout.getVisibility());
        assertEquals(home.getString(R.string.app_name), home.titleText.getText().toString());
        assertEquals(R.drawable.ic_home_status_blue, image(home.statusTab));
        assertEquals(R.drawable.ic_home_video_white, image(home.videoTab));
    }

    @Test
    public void shareRateAndContact() {
        Home_Activity home = start(new Intent());
        home.shareButton.performClick();
        assertTrue(next().getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        home.rateButton.performClick();
        assertEquals("market://" + STORE, next().getDataString());
        home.contactButton.performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Without a store app or a mail app: the web page, the toast.
        shadowOf(app).checkActivities(true);
        String web = "http://play.google.com/store/apps/" + STORE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        home.rateButton.performClick();
        assertEquals(web, next().getDataString());
        // No mail app is registered, so contact falls back to the toast.
        home.contactButton.performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOpensTheHelpPagesAndClosesHome() {
        Home_Activity home = start(new Intent());
        home.helpButton.performClick();
        Intent help = next();
        assertEquals(Intro_Activity.class.getName(), help.getComponent().getClassName());
        assertEquals("status", help.getStringExtra("cat"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateDialogShowsForAnotherVersionOnly() {
        // A latest version of "1.0" shows no dialog and "2.0" does.
        AppConfig.latestVersion = "1.0";
        start(new Intent());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        AppConfig.latestVersion = "2.0";
        start(new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llUpdate).performClick();
        assertEquals("market://" + STORE, next().getDataString());
        // The cancel control closes the dialog after update has opened the store.
        dialog.findViewById(R.id.llCancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fileNamesFallBackToTheTimeForABadUrl() {
        Home_Activity home = start(new Intent());
        // A URL with no usable name falls back to digits, with .mp4 for videos and .png for
        // images.
        assertTrue(home.getFileNameFromUrl("bad").matches("\\d+\\.mp4"));
        assertTrue(home.getVideoFileName("bad").matches("\\d+\\.mp4"));
        assertTrue(home.getImageFileName("bad").matches("\\d+\\.png"));
    }
}
