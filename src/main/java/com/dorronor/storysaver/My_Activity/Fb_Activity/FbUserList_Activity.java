/*
 * Loads the Facebook story trays for the logged-in user and lists them, with buttons to open saved
 * stories and to log out. onCreate first replaces the shared OkHttpClient in c_2.a and prepares
 * e.b.g state, then reads the facebook.com cookie from the WebView CookieManager and a saved
 * token; with a cookie it sends a GraphQL request whose reply goes to FbStoriesRequestListener,
 * otherwise it asks the user to log in again. Tapping a user row calls fbUserListClick, which
 * opens Fb_StoryList_Activity for that user's id.
 */
package com.dorronor.storysaver.My_Activity.Fb_Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBannerLoader;
import app.story.saver.ui.facebook.FbStoriesRequestListener;
import app.story.saver.ui.facebook.LogoutCancelListener;
import app.story.saver.ui.facebook.LogoutConfirmListener;
import app.story.saver.ui.facebook.adapter.FbUserListAdapter;
import app.ui.util.ThemeUtils;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Model.Fb_Model.NodeModel;
import com.dorronor.storysaver.My_Model.Fb_Model.UserListInterface;
import com.dorronor.storysaver.My_Model.TrayModel;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import e.b.b.e_2;
import e.b.g.c_2;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FbUserList_Activity extends AppCompatActivity implements UserListInterface {
    public static final int defaultFlag = 0;
    public ArrayList<NodeModel> nodeList;
    public Context context;
    public FbUserListAdapter userListAdapter;
    public Intent intent;
    public EditText searchField;
    public ImageView logoutButton;
    public ImageView downloadButton;
    public RecyclerView userRecycler;
    public ProgressDialog loadingDialog;
    public RaiseBaseApp app;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_main);

        // HTTP client with a 10 MB cache and 60 s timeouts for the networking library
        Context context = getApplicationContext().getApplicationContext();
        // Null on the first onCreate, when the builder makes a new cache of 10 * 1024 * 1024 =
        // 10,485,760 bytes; later runs hand the same Cache object to the new client.
        OkHttpClient defaultClient = c_2.a;
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
        // An earlier onCreate's cache is kept: two open caches on one folder would spoil it.
        okHttpBuilder.cache(defaultClient != null ? defaultClient.cache() : new Cache(new File(context.getCacheDir(), "cache_an"), 10 * 1024 * 1024));
        okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
        c_2.a = okHttpBuilder.build();

        e.b.g.b.a();
        // e.b.g.a.c is created once: null is checked before and again after taking the class lock,
        // so two threads arriving together still build only one instance.
        if (e.b.g.a.c == null) {
            synchronized (e.b.g.a.class) {
                if (e.b.g.a.c == null) {
                    e.b.g.a.c = new e.b.g.a(new e.b.a.a(e.b.g.a.b));
                }
            }
        }

        app = (RaiseBaseApp) getApplicationContext();

        View adView1=findViewById(R.id.adView1);
        new AdBannerLoader(this,adView1).load();

        View adView=findViewById(R.id.adView);
        new AdBannerLoader(this,adView).loadAlternate();

        ((TextView) findViewById(R.id.txt_title)).setText("FB User List");
        // The field holds this activity, while the local context above is the application context,
        // used only for the cache folder.
        this.context = this;
        this.downloadButton = findViewById(R.id.imgDownload);
        this.logoutButton = findViewById(R.id.imgLogOut);
        this.userRecycler = findViewById(R.id.recyclerView);
        this.searchField = findViewById(R.id.edt_search);

        downloadButton.setOnClickListener(view -> {
            intent = new Intent(FbUserList_Activity.this.context, FbSavedStory_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Navigation goes through RaiseBaseApp.startActivityWithAd rather than a plain
            // startActivity.
            app.startActivityWithAd(intent, this);
        });

        logoutButton.setOnClickListener(view -> {

            AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);
            alert_dialog.setMessage("Are you sure want to logout?");
            alert_dialog.setTitle("Logout");
            // Both dialog listeners receive this activity, so they act on this screen.
            LogoutConfirmListener positiveListener = new LogoutConfirmListener(this);
            alert_dialog.setPositiveButton("YES", positiveListener);

            LogoutCancelListener negativeListener = new LogoutCancelListener(this);
            alert_dialog.setNegativeButton("NO", negativeListener);
            AlertDialog alertDialog = alert_dialog.create();
            alertDialog.show();
        });

        String authenticateCookie = CookieManager.getInstance().getCookie("https://www.facebook.com");
        String dt = ThemeUtils.getSavedPreference(this, "key");
        // Only presence is logged, never the cookie or token values.
        Log.d("FBBBB_Cookie", authenticateCookie != null ? "present" : "missing");
        Log.d("FBBBB_fb_dtsg", dt != null ? "present" : "missing");

        this.loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Story Loading..");
        // Not cancelable, so back cannot close it; in this method it is dismissed only on the
        // no-cookie branch.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // hasUserCookie decides whether the user counts as logged in; a null cookie from
        // CookieManager is passed to it as is.
        if (ThemeUtils.hasUserCookie(authenticateCookie)) {
            // Reset to an empty list only when a request is about to be sent; without a cookie it
            // is left as it was.
            this.nodeList = new ArrayList<>();
            e.b.b.a.c_2 requestBuilder = new e.b.b.a.c_2<>("https://www.facebook.com/api/graphql/");
            // Headers are added with a(name, value); the form fields go into the e_3 map as
            // strings.
            requestBuilder.a("accept-language", "en,en-US;q=0.9,fr;q=0.8,ar;q=0.7");
            requestBuilder.a("cookie", authenticateCookie);
            requestBuilder.a("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36");
            requestBuilder.a("Content-Type", "application/json");
            // The token read from the preference named key is sent as fb_dtsg; it can be null when
            // nothing was saved, as the log above reports.
            requestBuilder.e_3.put("fb_dtsg", dt);
            // The variables JSON is a fixed string, identical on every call.
            requestBuilder.e_3.put("variables", "{\"bucketsCount\":200,\"initialBucketID\":null,\"pinnedIDs\":[\"\"],\"scale\":3}");
            requestBuilder.e_3.put("doc_id", "2893638314007950");
            requestBuilder.a = e_2.MEDIUM;
            // The reply is handed to FbStoriesRequestListener, which receives this activity.
            new e.b.b.a<>(requestBuilder).e(new FbStoriesRequestListener(this));
        } else {
            loadingDialog.dismiss();
            Toast.makeText(this, "Login Again..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void fbUserListClick(int position, NodeModel module) {
        Intent intent = new Intent(FbUserList_Activity.this, Fb_StoryList_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The node's id is passed as the userid extra to the story list screen.
        intent.putExtra("userid", module.getNodeDataModel().getId());
        app.startActivityWithAd(intent, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void userListClick(int position, TrayModel trayModel) {

    }
}
