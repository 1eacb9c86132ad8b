/*
 * Robolectric tests of the Facebook flow: login in a WebView, the tray of users, one user's
 * stories, the story pager, and the screen of saved files under FaceBookStories. openTray sets the
 * site's c_user cookie and a token under the preference key, so home's button skips the login
 * screen. Tests that wait on answers from the site call Site.start() first. Each screen is built
 * from the intent the previous screen started, which started(screen) takes and checks. Downloads
 * are read back from Robolectric's DownloadManager shadow.
 */
package com.dorronor.storysaver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dorronor.storysaver.My_Activity.Fb_Activity.FbSavedStory_Activity;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbStoryViewPager_Activity;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbUserList_Activity;
import com.dorronor.storysaver.My_Activity.Fb_Activity.Fb_StoryList_Activity;
import com.dorronor.storysaver.My_Activity.Fb_Activity.LoginWithFB_Activity;
import com.dorronor.storysaver.My_Activity.Home_Activity;
import com.dorronor.storysaver.My_Model.Fb_Model.FBStoriesListAdapter;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import app.story.saver.ui.facebook.FbStoriesRequestListener;
import app.ui.util.ThemeUtils;

import static com.dorronor.storysaver.Site.idle;
import static com.dorronor.storysaver.Site.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    static final String FB = "https://www.facebook.com";
    static final String DIR = Site.STORAGE + "FaceBookStories/";
    /**
     * Application context, whose shadow records started activities and receives the broadcast sent
     * in the download test.
     */
    final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void clean() {
        Site.clean("FaceBookStories");
    }

    /**
     * Takes the next started intent and fails unless it targets screen; it throws when nothing was
     * started, since getNextStartedActivity then gives null.
     */
    Intent started(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    FbUserList_Activity openTray() throws Exception {
        Site.start();
        // Cookie and saved key together make home's Facebook button open the user list instead of
        // the login page, as the login test below also shows.
        CookieManager.getInstance().setCookie(FB, "c_user=1");
        ThemeUtils.savePreference(app, "tok", "key");
        Robolectric.setupActivity(Home_Activity.class).findViewById(R.id.img_facebook).performClick();
        FbUserList_Activity list = Robolectric.buildActivity(FbUserList_Activity.class, started(FbUserList_Activity.class)).setup().get();
        // The tray loads in the background, so the test waits up to 10000 ms for its adapter;
        // assertTrue fails the test on a timeout.
        assertTrue(Site.idleUntil(() -> list.userListAdapter != null, 10000));
        return list;
    }

    Fb_StoryList_Activity openStories() throws Exception {
        FbUserList_Activity list = openTray();
        row(list.userRecycler, 0).performClick();
        Intent intent = started(Fb_StoryList_Activity.class);
        // The first tray row passes its user id b1 as the userid extra.
        assertEquals("b1", intent.getStringExtra("userid"));
        Fb_StoryList_Activity stories = Robolectric.buildActivity(Fb_StoryList_Activity.class, intent).setup().get();
        assertTrue(Site.idleUntil(() -> stories.storiesAdapter != null, 10000));
        return stories;
    }

    /**
     * Newest enqueued request: the shadow keeps requests by index, so the last is count minus one.
     */
    DownloadManager.Request lastDownload() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
    }

    @Test
    public void homeOpensLoginWhosePageKeepsTheTokenOnceLoggedIn() throws Exception {
        Site.start();
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        home.findViewById(R.id.img_facebook).performClick();
        LoginWithFB_Activity login = Robolectric.buildActivity(LoginWithFB_Activity.class, started(LoginWithFB_Activity.class)).setup().get();
        ShadowWebView web = shadowOf(login.webView);
        assertEquals(FB + "/", web.getLastLoadedUrl());
        // The browser tells the page's client when the page has loaded
        web.getWebViewClient().onPageFinished(login.webView, FB + "/");
        // Without the c_user cookie the finished page runs no script.
        assertNull(web.getLastEvaluatedJavascript());

        CookieManager.getInstance().setCookie(FB, "c_user=1");
        web.getWebViewClient().onPageFinished(login.webView, FB + "/");
        // The browser runs the script on the page: here jsoup reads the same input of the served page
        String token = Jsoup.connect(web.getLastLoadedUrl()).get().select("input[name=fb_dtsg]").val();
        // evaluateJavascript hands its callback a JSON-encoded value, so the token is quoted as a
        // JSON string before being passed in.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(token));
        assertEquals("tok:42", ThemeUtils.getSavedPreference(app, "key"));
        // Once the key is saved, login starts the user list and finishes.
        started(FbUserList_Activity.class);
        assertTrue(login.isFinishing());

        // With the key saved and the cookie set, home now goes straight to the user list.
        home.findViewById(R.id.img_facebook).performClick();
        started(FbUserList_Activity.class);
    }

    @Test
    public void trayListsABucketARowAndItsButtonOpensSavedStories() throws Exception {
        FbUserList_Activity list = openTray();
        // The loading dialog is the latest dialog shown, and it is dismissed once the tray has
        // loaded.
        assertSame(list.loadingDialog, ShadowDialog.getLatestDialog());
        assertFalse(list.loadingDialog.isShowing());
        assertEquals(2, list.userListAdapter.getItemCount());
        assertEquals("Ann", ((TextView) row(list.userRecycler, 0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("Bob", ((TextView) row(list.userRecycler, 1).findViewById(R.id.user_name)).getText().toString());
        ImageView picture = row(list.userRecycler, 0).findViewById(R.id.user_image);
        // The profile picture loads after the row is bound, so the test waits up to 5000 ms for a
        // drawable.
        assertTrue(Site.idleUntil(() -> picture.getDrawable() != null, 5000));
        list.downloadButton.performClick();
        started(FbSavedStory_Activity.class);
    }

    @Test
    public void noCookieSaysLoginAgainAndAFailedAnswerSaysSo() throws Exception {
        // Created without a c_user cookie, the user list asks for login again and never sets an
        // adapter.
        FbUserList_Activity list = Robolectric.setupActivity(FbUserList_Activity.class);
        assertFalse(list.loadingDialog.isShowing());
        assertEquals("Login Again..", ShadowToast.getTextOfLatestToast());
        assertNull(list.userListAdapter);

        // The dialog is shown first so that the listener's hiding it can be seen.
        list.loadingDialog.show();
        // A response carrying an errors array counts as a failure.
        new FbStoriesRequestListener(list).onResponse(new JSONObject("{\"errors\":[{\"message\":\"expired\"}]}"));
        assertFalse(list.loadingDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Story Loading Failed"));
    }

    @Test
    public void logoutAsksNoKeepsYesForgetsKeyAndCookies() {
        ThemeUtils.savePreference(app, "tok", "key");
        FbUserList_Activity list = Robolectric.setupActivity(FbUserList_Activity.class);
        CookieManager.getInstance().setCookie(FB, "c_user=1");
        list.logoutButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps the screen and the saved token.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(list.isFinishing());
        assertEquals("tok", ThemeUtils.getSavedPreference(app, "key"));

        list.logoutButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes clears the key to an empty string, removes the site's cookies and finishes the
        // screen.
        assertEquals("", ThemeUtils.getSavedPreference(app, "key"));
        assertNull(CookieManager.getInstance().getCookie(FB));
        assertTrue(list.isFinishing());
    }

    @Test
    public void bucketListsItsStoriesWithVideoBadgeAndDownloadEnqueues() throws Exception {
        Fb_StoryList_Activity stories = openStories();
        assertEquals(2, stories.storiesAdapter.getItemCount());
        // Row 0 is a picture with no play badge; row 1 is a video and shows one.
        assertEquals(View.GONE, row(stories.storyRecycler, 0).findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, row(stories.storyRecycler, 1).findViewById(R.id.play).getVisibility());

        row(stories.storyRecycler, 1).findViewById(R.id.txt_download).performClick();
        DownloadManager.Request request = lastDownload();
        assertEquals(FB + "/media/v.mp4", shadowOf(request).getUri().toString());
        // The file name is digits followed by the extension of the source, .mp4 here and .png for
        // the picture.
        assertTrue(shadowOf(request).getDestination().getPath().matches(DIR + "\\d+\\.mp4"));
        row(stories.storyRecycler, 0).findViewById(R.id.txt_download).performClick();
        assertEquals(FB + "/media/p.png", shadowOf(lastDownload()).getUri().toString());
        String saved = shadowOf(lastDownload()).getDestination().getPath();
        assertTrue(saved.matches(DIR + "\\d+\\.png"));

        // the file is scanned once the system reports its download finished
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
        // The completion broadcast names the last request's id; after it the saved path appears
        // among the scanned files.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(lastDownload()).getId()));
        idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
    }

    @Test
    public void pagerPlaysTheVideoShowsTheImageAndDownloads() throws Exception {
        Fb_StoryList_Activity stories = openStories();
        // Tapping row 1 opens the pager at page 1, with the delete controls hidden for stories
        // still on the site.
        row(stories.storyRecycler, 1).performClick();
        FbStoryViewPager_Activity pager = Robolectric.buildActivity(FbStoryViewPager_Activity.class, started(FbStoryViewPager_Activity.class)).setup().get();
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(View.GONE, pager.deleteLayout.getVisibility());
        idle();
        ShadowVideoView video = shadowOf(pager.videoViews[1]);
        assertEquals(FB + "/media/v.mp4", video.getVideoPath());
        // The video is started on its page, with its path set to the story's URL.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        pager.pager.setCurrentItem(0);
        idle();
        // The page of index 0 is reached through its video view's grandparent, since the view tree
        // puts it two levels up.
        View page = (View) pager.videoViews[0].getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());
        ImageView image = page.findViewById(R.id.imgMain);
        assertTrue(Site.idleUntil(() -> image.getDrawable() != null, 5000));
        page.performClick();
        // a story on the web has no file to share
        assertTrue(pager.downloadButton.isShown());
        assertFalse(pager.shareButton.isShown());
        // Download from the pager enqueues the picture into DIR like the list's button does.
        pager.downloadButton.performClick();
        assertTrue(shadowOf(lastDownload()).getDestination().getPath().matches(DIR + "\\d+\\.png"));
    }

    @Test
    public void savedListsNewestFirstAndItsPagerSharesAndDeletes() throws Exception {
        new File(DIR).mkdirs();
        FbSavedStory_Activity saved = Robolectric.setupActivity(FbSavedStory_Activity.class);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.noContent).getVisibility());
        File image = new File(DIR + "1.png");
        File video = new File(DIR + "2.mp4");
        assertTrue(image.createNewFile() && video.createNewFile());
        // 1.png is set 20000 ms older, so 2.mp4 is newest and becomes row 0.
        image.setLastModified(System.currentTimeMillis() - 20000);

        // A fresh screen is created to list the two new files.
        saved = Robolectric.setupActivity(FbSavedStory_Activity.class);
        assertEquals(View.GONE, saved.findViewById(R.id.noContent).getVisibility());
        // name holds the full path without its extension.
        assertEquals(DIR + "2", saved.stories.get(0).name);
        assertEquals(View.VISIBLE, row(saved.recyclerView, 0).findViewById(R.id.saved_play).getVisibility());
        assertEquals(View.GONE, row(saved.recyclerView, 1).findViewById(R.id.saved_play).getVisibility());
        row(saved.recyclerView, 1).performClick();
        // Tapping row 1, 1.png, opens the pager at page 1 with delete shown and download hidden,
        // as saved files are on disk.
        FbStoryViewPager_Activity pager = Robolectric.buildActivity(FbStoryViewPager_Activity.class, started(FbStoryViewPager_Activity.class)).setup().get();
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.deleteLayout.getVisibility());
        assertEquals(View.GONE, pager.downloadButton.getVisibility());
        idle();

        pager.shareButton.performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/FaceBookStories/1.png"));
        // Deleting removes 1.png, toasts and closes the pager.
        pager.findViewById(R.id.cvDelete).performClick();
        assertFalse(image.exists());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(pager.isFinishing());
    }
}
