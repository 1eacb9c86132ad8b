/*
 * Reads the Facebook cookie and the saved "key" value, shows a blocking loading dialog, and, only
 * when the cookie holds a user, sends a request to Facebook's GraphQL endpoint whose JSON answer
 * is filtered down to the bucket named by userId. That bucket's stories are parsed into nodeList
 * and shown in a two-column grid through FBStoriesListAdapter; every path ends by dismissing the
 * dialog.
 */
package com.dorronor.storysaver.My_Activity.Fb_Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.ThemeUtils;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Model.Fb_Model.EdgesModel;
import com.dorronor.storysaver.My_Model.Fb_Model.FBStoriesListAdapter;
import com.dorronor.storysaver.My_Model.Fb_Model.NodeModel;
import com.dorronor.storysaver.R;
import com.google.gson.Gson;

import e.b.b.JsonListener;
import e.b.b.e_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The stories of one tray bucket (extra "userid"). It sends FbUserList_Activity's tray request
 * with initialBucketID set to the bucket and lists that bucket's stories.
 */
public class Fb_StoryList_Activity extends AppCompatActivity {
    public ArrayList<NodeModel> nodeList = new ArrayList<>();
    public String userId;
    public RecyclerView storyRecycler;
    public FBStoriesListAdapter storiesAdapter;
    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_story_list);

        // Stories listed here are not saved yet, so the pager shows download, not delete.
        RaiseBaseApp.instance.loaded = false;
        // userId is both the initialBucketID sent and the id the answer is filtered by; a missing
        // extra leaves it null.
        this.userId = getIntent().getStringExtra("userid");
        this.storyRecycler = findViewById(R.id.recyclerView);

        // The WebView cookie for facebook.com, shared with LoginWithFB_Activity's login page;
        // hasUserCookie decides below whether the request is made at all.
        String authenticateCookie = CookieManager.getInstance().getCookie("https://www.facebook.com");
        // "key" holds the fb_dtsg token LoginWithFB_Activity saved with its quotes stripped;
        // LogoutConfirmListener overwrites it with an empty string.
        String dt = ThemeUtils.getSavedPreference(this, "key");

        // Not cancelable, so the screen waits until the request succeeds, fails, or the cookie
        // check fails; each of those paths dismisses it.
        this.loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Story Loading..");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        if (ThemeUtils.hasUserCookie(authenticateCookie)) {
            e.b.b.a.c_2 requestBuilder = new e.b.b.a.c_2<>("https://www.facebook.com/api/graphql/");
            requestBuilder.a("accept-language", "en,en-US;q=0.9,fr;q=0.8,ar;q=0.7");
            requestBuilder.a("cookie", authenticateCookie);
            requestBuilder.a("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36");
            requestBuilder.a("Content-Type", "application/json");
            requestBuilder.e_3.put("fb_dtsg", dt);
            // JSONObject.quote writes the id as a JSON string.
            requestBuilder.e_3.put("variables", "{\"bucketsCount\":200,\"initialBucketID\":" + JSONObject.quote(userId) + ",\"pinnedIDs\":[\"\"],\"scale\":3}");
            requestBuilder.e_3.put("doc_id", "2893638314007950");
            requestBuilder.a = e_2.MEDIUM;
            new e.b.b.a<>(requestBuilder).e(new JsonListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only the bucket whose id is userId is listed.
                        JSONArray buckets = response.getJSONObject("data").getJSONObject("me").getJSONObject("unified_stories_buckets").getJSONArray("edges");
                        // Every bucket whose id matches adds its stories, so the loop goes on past
                        // a first match; with a null userId equals is never true and the grid
                        // stays empty.
                        for (int i = 0; i < buckets.length(); i++) {
                            JSONObject node = buckets.getJSONObject(i).getJSONObject("node");
                            if (node.getString("id").equals(userId)) {
                                // The bucket's unified_stories object has the same edges shape as
                                // the tray, so EdgesModel parses it too.
                                EdgesModel stories = new Gson().fromJson(node.getJSONObject("unified_stories").toString(), EdgesModel.class);
                                nodeList.addAll(stories.getEdgeModel());
                            }
                        }
                    } catch (Exception e) {
                        // Any JSON or Gson failure goes to this listener's own onError, and return
                        // skips building the grid.
                        onError(e);
                        return;
                    }
                    // Built even when no bucket matched, giving an empty grid with no message.
                    storiesAdapter = new FBStoriesListAdapter(Fb_StoryList_Activity.this, nodeList);
                    storyRecycler.setLayoutManager(new GridLayoutManager(Fb_StoryList_Activity.this, 2));
                    storyRecycler.setAdapter(storiesAdapter);
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception error) {
                    loadingDialog.dismiss();
                    // Unlike the tray screen, this toast does not include the error message.
                    Toast.makeText(Fb_StoryList_Activity.this, "Story Loading Failed", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // A missing or userless cookie skips the request and asks the user to sign in again.
            loadingDialog.dismiss();
            Toast.makeText(this, "Login Again..", Toast.LENGTH_SHORT).show();
        }
    }
}
