package com.dorronor.storysaver.My_Activity.Fb_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.ThemeUtils;

import com.dorronor.storysaver.R;

/**
 * Facebook's login page in a WebView. Once a loaded page's cookie holds a user, the page's fb_dtsg
 * token is kept as "key" and the user list opens.
 */
public class LoginWithFB_Activity extends AppCompatActivity {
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
                String cookie = CookieManager.getInstance().getCookie(url);
                if (ThemeUtils.hasUserCookie(cookie)) {
                    // The token is read from the page's hidden fb_dtsg input. The callback gets it
                    // as a JSON string ("\"...\""), or "null" when the page has no such input.
                    view.evaluateJavascript("(function(){var e=document.getElementsByName('fb_dtsg')[0];return e?e.value:null;})()", value -> {
                        if (value == null || value.equals("null")) {
                            return;
                        }
                        ThemeUtils.savePreference(LoginWithFB_Activity.this, value.replace("\"", ""), "key");
                        startActivity(new Intent(LoginWithFB_Activity.this, FbUserList_Activity.class));
                        finish();
                    });
                }
            }
        });
        webView.loadUrl("https://www.facebook.com/");
    }
}
