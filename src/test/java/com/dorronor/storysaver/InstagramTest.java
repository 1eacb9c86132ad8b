/*
 * Robolectric tests for the Instagram flow: logging in through the WebView, listing the story
 * tray, saving stories and showing saved ones. Login state travels two ways. The WebView's cookies
 * are stored as preferences through ThemeUtils, and the static InstaSession fields are filled from
 * them. setUp sets InstaSession.cookie so that tray requests can run without logging in first.
 * Files go to the InstaStories folder under Site.STORAGE, which is created before each test and
 * cleaned after it.
 */
package com.dorronor.storysaver;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronor.storysaver.My_Activity.AllStoryDownloaded_Activity;
import com.dorronor.storysaver.My_Activity.Home_Activity;
import com.dorronor.storysaver.My_Activity.Insta_Activity.InstaSavedStory_Activity;
import com.dorronor.storysaver.My_Activity.Insta_Activity.InstaUserList_Activity;
import com.dorronor.storysaver.My_Activity.Insta_Activity.LoginMain_Activity;
import com.dorronor.storysaver.My_Model.TrayModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.saver.home.instagram.session.InstaSession;
import app.ui.util.ThemeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstagramTest {
    static final String DIR = Site.STORAGE + "InstaStories/";
    static final String LOGIN = "https://www.instagram.com/accounts/login/";
    /**
     * Collects each result passed to the user list's downloadListener, one Boolean per story item.
     */
    List<Boolean> ends = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Site.start();
        // The stories folder must exist, since the failure test lists it and expects an empty
        // array.
        new File(DIR).mkdirs();
        // The user allows the storage permissions that Home asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        InstaSession.cookie = "ds_user_id=1; sessionid=s";
    }

    @After
    public void tearDown() {
        Site.clean("InstaStories");
    }

    @Test
    public void instagramButtonLogsInOnceThenOpensTheTray() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        Application app = home.getApplication();
        home.findViewById(R.id.img_instagram).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMain_Activity.class.getName(), next.getComponent().getClassName());
        LoginMain_Activity login = Robolectric.buildActivity(LoginMain_Activity.class, next).setup().get();
        ShadowWebView web = shadowOf(login.webView);
        assertEquals(LOGIN, web.getLastLoadedUrl());
        // A page without a session cookie is the login form itself: nothing happens.
        CookieManager.getInstance().setCookie(LOGIN, "csrftoken=c");
        web.getWebViewClient().onPageFinished(login.webView, LOGIN);
        assertNull(shadowOf(app).getNextStartedActivity());
        CookieManager.getInstance().setCookie(LOGIN, "ds_user_id=7");
        CookieManager.getInstance().setCookie(LOGIN, "sessionid=s7");
        // Once ds_user_id and sessionid are present, finishing the page opens the user list and
        // stores csrf, userid, sessionid and the full cookie string.
        web.getWebViewClient().onPageFinished(login.webView, LOGIN);
        assertEquals(InstaUserList_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c", ThemeUtils.getSavedPreference(app, "csrf"));
        assertEquals("7", ThemeUtils.getSavedPreference(app, "userid"));
        assertEquals("s7", ThemeUtils.getSavedPreference(app, "sessionid"));
        String cookie = ThemeUtils.getSavedPreference(app, "cooki");
        assertTrue(cookie.contains("sessionid=s7"));
        // Logged in: the button fills the session from the saved values and opens the tray.
        InstaSession.cookie = null;
        home.findViewById(R.id.img_instagram).performClick();
        assertEquals(InstaUserList_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cookie, InstaSession.cookie);
        assertEquals("7", InstaSession.userId);
    }

    @Test
    public void trayListsUsersAndTapSavesTheirStories() throws Exception {
        InstaUserList_Activity list = Robolectric.setupActivity(InstaUserList_Activity.class);
        // Rows appear only after the tray request completes, so the test waits up to 10000 ms.
        assertTrue(Site.idleUntil(() -> list.userRecycler.getChildCount() > 0, 10000));
        View row = list.userRecycler.getChildAt(0);
        assertEquals("anna", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertTrue(Site.idleUntil(() -> ((ImageView) row.findViewById(R.id.user_image)).getDrawable() != null, 10000));
        list.downloadListener = ends::add;
        row.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The tapped user has two stories, and each must report true before the dialog closes and
        // the success toast shows.
        assertTrue(Site.idleUntil(() -> ends.size() == 2, 20000));
        assertEquals("[true, true]", ends.toString());
        assertEquals("Saved Successfully..", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(DIR + "a1.png").length() > 0);
        // The video's saved length is expected to be 6 bytes.
        assertEquals(6, new File(DIR + "v1.mp4").length());
    }

    @Test
    public void failedLoadsAndSavesSaySo() throws Exception {
        // A cookie that no request can carry fails the tray load.
        InstaSession.cookie = "a\nb";
        InstaUserList_Activity list = Robolectric.setupActivity(InstaUserList_Activity.class);
        assertTrue(Site.idleUntil(() -> "Failed to load stories".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // An image the server lacks and a video from a server that is down: each save fails.
        TrayModel tray = new Gson().fromJson("{'items':[{'media_type':1,'image_versions2':{'candidates':[{'url':'https://www.instagram.com/stories/no.png'}]}},"
                + "{'media_type':2,'video_versions':[{'url':'https://www.instagram.com:1/no.mp4'}]}]}", TrayModel.class);
        list.downloadListener = ends::add;
        list.userListClick(0, tray);
        // Waits for the failure toast and at least two results, since both items are expected to
        // report.
        assertTrue(Site.idleUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()) && ends.size() >= 2, 20000));
        assertFalse(ends.contains(true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Failed saves must leave no partial files behind.
        assertEquals(0, new File(DIR).list().length);
    }

    @Test
    public void savedScreenListsInstaStoriesFromTheDownloadsPicker() throws Exception {
        AllStoryDownloaded_Activity picker = Robolectric.setupActivity(AllStoryDownloaded_Activity.class);
        picker.findViewById(R.id.img_instagram).performClick();
        Intent next = shadowOf(picker.getApplication()).getNextStartedActivity();
        // The intent from the picker is reused to build the saved-stories screen before and after
        // files exist.
        InstaSavedStory_Activity empty = Robolectric.buildActivity(InstaSavedStory_Activity.class, next).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noContent).getVisibility());
        new File(DIR + "s1.mp4").createNewFile();
        new File(DIR + "s2.png").createNewFile();
        InstaSavedStory_Activity saved = Robolectric.buildActivity(InstaSavedStory_Activity.class, next).setup().get();
        assertEquals(View.GONE, saved.findViewById(R.id.noContent).getVisibility());
        // Both a video and an image file count as saved stories.
        assertEquals(2, saved.adapter.getItemCount());
    }
}
