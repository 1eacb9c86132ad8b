/*
 * Robolectric test that builds Home_Activity through create, start and resume. It then checks that
 * the activity runs under RaiseBaseApp, shows app_name as its title, and shows both tab images and
 * the status layout.
 */
package com.dorronor.storysaver;

import android.view.View;
import android.widget.TextView;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Activity.Home_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void homeStartsUnderTheAppWithTitleAndTabs() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);
        // Checks that the application object Robolectric created for this test is the app's own
        // RaiseBaseApp.
        assertTrue(home.getApplication() instanceof RaiseBaseApp);
        assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_status).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_video).getVisibility());
        assertEquals(View.VISIBLE, home.statusLayout.getVisibility());
    }
}
