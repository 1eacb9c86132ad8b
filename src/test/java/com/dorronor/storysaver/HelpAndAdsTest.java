/*
 * Robolectric tests for two Home flows: the help pages and the counter that decides when a screen
 * change tries an interstitial ad. Each test drives Home_Activity or Intro_Activity through
 * clicks. It then checks the intents started, the shared AppConfig.adClickCount counter and the
 * pending state kept on the RaiseBaseApp application. The ad tests write AppConfig's static fields
 * directly, so each one sets adClickCount before it relies on it.
 */
package com.dorronor.storysaver;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Activity.Home_Activity;
import com.dorronor.storysaver.My_Activity.Intro_Activity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.WhatsappStatus_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ads.AppConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpAndAdsTest {
    /**
     * Class name of the status screen that the WhatsApp button and the ad helpers are expected to
     * open.
     */
    static final String STATUS = WhatsappStatus_Activity.class.getName();

    /**
     * Pops the next started activity from Home's shadow queue, so each call consumes one intent;
     * the two calls at the end of the ad test read the two launches in order.
     */
    static String next(Home_Activity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void helpPagesOpenFromHomeShowEveryImageAndBackReturnsHome() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        // Home is expected to keep its banner hidden here.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        home.findViewById(R.id.img_help).performClick();
        assertTrue(home.isFinishing());
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(Intro_Activity.class.getName(), help.getComponent().getClassName());

        Intro_Activity intro = Robolectric.buildActivity(Intro_Activity.class, help).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPager);
        Set<Integer> shown = new HashSet<>();
        // Visiting pages 0 to 2 and reading every attached child collects each page's image,
        // including neighbours that the pager keeps alive beside the current one.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView image = pager.getChildAt(i).findViewById(R.id.intro_img);
                shown.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3)), shown);
        assertEquals(2, pager.getChildCount()); // page 0 was removed again

        // Back from the help pages must finish them and reopen Home rather than just closing.
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertEquals(Home_Activity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyThirdScreenChangeTriesAnAdAndOpensAtOnceAndZeroTurnsAdsOff() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        RaiseBaseApp app = (RaiseBaseApp) home.getApplication();
        // The test starts from the configured interval of "3" and later overrides it per click.
        assertEquals("3", AppConfig.adInterval);
        AppConfig.adClickCount = 0;
        for (int i = 1; i <= 6; i++) {
            AppConfig.adInterval = i <= 4 ? "3" : "0";
            home.findViewById(R.id.img_whatsapp).performClick();
            assertEquals(STATUS, next(home));
            // Expected counts for i = 1..6 are 1, 2, 0, 1, 2, 3: under "3" the third click wraps
            // the count to 0, while under "0" for i = 5 and 6 it only keeps climbing.
            assertEquals(i <= 4 ? i % 3 : i - 3, AppConfig.adClickCount);
            // From the third click on, an ad attempt leaves an intent pending on the application,
            // yet the status screen above still opened at once.
            assertEquals(i >= 3, app.pendingIntent != null);
        }
        app.finishWithAd(home);
        assertTrue(home.isFinishing());
        assertEquals(4, AppConfig.adClickCount);
    }

    @Test
    public void unloadedAdsOfEitherSourceLetTheActionRunAtOnce() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        RaiseBaseApp app = (RaiseBaseApp) home.getApplication();
        // The first ad exists but never loads; the second source has only an interstitial.
        AppConfig.adUnitIdOne = "unit";
        AppConfig.fbInterstitialIdTwo = "placement";
        // Loading is requested for both ad sources, but the test never lets either finish loading.
        app.loadFirstAd();
        app.loadSecondInterstitial();
        Intent intent = new Intent(home, WhatsappStatus_Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Setting the count to 2 makes the next call the third, so each helper takes its ad path
        // and must fall back to starting the intent directly.
        AppConfig.adClickCount = 2;
        app.startActivityWithAd(intent, home);
        AppConfig.adClickCount = 2;
        app.startActivityWithSecondAd(intent, home);
        assertEquals(Arrays.asList(STATUS, STATUS), Arrays.asList(next(home), next(home)));
        AppConfig.adClickCount = 2;
        app.finishWithAd(home);
        assertTrue(home.isFinishing());
        // With no ad shown, finishWithAd still finishes Home, records it as the pending activity
        // and resets the count to 0.
        assertSame(home, app.pendingActivity);
        assertEquals(0, AppConfig.adClickCount);
    }
}
