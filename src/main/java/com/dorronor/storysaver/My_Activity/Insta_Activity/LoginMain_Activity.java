/*
 * Runs the login inside a WebView and watches only cookies, not page content. After each page
 * finishes loading, the handler reads the cookies for that URL and does nothing until they include
 * sessionid. On that load it pulls three values out with getCookieValue and writes them, with the
 * whole cookie, both to saved preferences and to InstaSession's static fields. Only then does it
 * start InstaUserList_Activity and finish.
 */
package com.dorronor.storysaver.My_Activity.Insta_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.media.saver.home.instagram.session.InstaSession;
import app.ui.util.ThemeUtils;

import com.dorronor.storysaver.R;

/**
 * Instagram's login page in a WebView. Once a loaded page's cookie holds a session, the cookie and
 * its csrftoken, ds_user_id and sessionid are saved and the story tray opens.
 */
public class LoginMain_Activity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cookies are read for the URL just loaded; getCookie gives null when that URL has
                // none, which the check below covers.
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null && cookie.contains("sessionid=")) {
                    String csrf = getCookieValue(cookie, "csrftoken");
                    String userId = getCookieValue(cookie, "ds_user_id");
                    String sessionId = getCookieValue(cookie, "sessionid");
                    // Preferences keep the session for later launches, while the InstaSession
                    // fields set next hold it for code running in this process now.
                    ThemeUtils.savePreference(LoginMain_Activity.this, cookie, "cooki");
                    ThemeUtils.savePreference(LoginMain_Activity.this, csrf, "csrf");
                    ThemeUtils.savePreference(LoginMain_Activity.this, userId, "userid");
                    ThemeUtils.savePreference(LoginMain_Activity.this, sessionId, "sessionid");
                    InstaSession.cookie = cookie;
                    InstaSession.setCsrf(csrf, null);
                    InstaSession.userId = userId;
                    InstaSession.sessionId = sessionId;
                    startActivity(new Intent(LoginMain_Activity.this, InstaUserList_Activity.class));
                    // Finishing removes the login page from the back stack, so back from the tray
                    // does not return here.
                    finish();
                }
            }
        });
        webView.loadUrl("https://www.instagram.com/accounts/login/");
    }

    /**
     * The value of name in a "a=1; b=2" cookie string, or "" when it is absent.
     */
    public String getCookieValue(String cookie, String name) {
        // Example: for "csrftoken=a1; ds_user_id=7" and name ds_user_id, the second part trims to
        // "ds_user_id=7", and the text after its first 11 characters, "7", is returned.
        for (String part : cookie.split(";")) {
            String pair = part.trim();
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }
}
