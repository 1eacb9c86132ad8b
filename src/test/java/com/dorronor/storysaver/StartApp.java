package com.dorronor.storysaver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dorronor.storysaver.My_Activity.Home_Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.web.WebStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): does the host's part that Android does on a phone. It starts the
 * Application and the launcher activity, hands it a shared text when one is given, lets the main
 * looper run and prints what the screen shows.
 * Arguments: [--site FOLDER] [TEXT...]; with --site the web stand-in serves FOLDER on ports 80
 * and 443 for the hosts in src/test/resources/hosts.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        List<String> words = new ArrayList<>();
        WebStandIn site = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--site")) {
                File certs = new File("target/standin");
                WebStandIn.trust(certs);
                site = WebStandIn.start(new File(args[++i]), 80, 443, certs);
            } else {
                words.add(args[i]);
            }
        }
        // Robolectric loads this class again in its sandbox, so the text goes by a property.
        System.setProperty("start.text", String.join(" ", words));
        int failures = 0;
        for (Failure failure : new JUnitCore().run(Host.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        if (site != null) {
            site.stop();
        }
        System.exit(failures);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            Application app = ApplicationProvider.getApplicationContext();
            // The user allows the storage permissions that the app asks for.
            shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            String text = System.getProperty("start.text", "");
            if (!text.isEmpty()) {
                intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            }
            intent.setClass(app, Home_Activity.class);
            Activity home = Robolectric.buildActivity(Home_Activity.class, intent).setup().get();
            // Downloads run on their own threads; the looper is run until they have settled: at least
            // 5 s, then while a progress or download dialog shows (at most 60 s).
            for (int i = 0; i < 50 || (i < 600 && busy()); i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("== screen: " + home.getClass().getSimpleName());
            print(home.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog");
                    print(dialog.getWindow().getDecorView());
                }
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("== started: " + started);
            }
        }

        static boolean busy() {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !(dialog instanceof androidx.appcompat.app.AlertDialog)) {
                    return true;
                }
            }
            return false;
        }

        static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            } else if (view.getContentDescription() != null) {
                System.out.println("   [" + view.getContentDescription() + "]");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
