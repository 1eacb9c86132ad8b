/*
 * Parses the JSON answer into EdgesModel with Gson, appends its edges to the activity's nodeList,
 * and then attaches a new FbUserListAdapter over that same list. The activity's loadingDialog is
 * dismissed on success and on error alike.
 */
package app.story.saver.ui.facebook;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorronor.storysaver.My_Activity.Fb_Activity.FbUserList_Activity;
import com.dorronor.storysaver.My_Model.Fb_Model.EdgesModel;
import com.google.gson.Gson;

import app.story.saver.ui.facebook.adapter.FbUserListAdapter;

import e.b.b.JsonListener;

import org.json.JSONObject;

/**
 * Shows the story tray answer of FbUserList_Activity: the buckets under
 * data.me.unified_stories_buckets.edges, one row each.
 */
public class FbStoriesRequestListener implements JsonListener {
    public FbUserList_Activity activity;

    public FbStoriesRequestListener(FbUserList_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing key on this path throws JSONException, which lands in onError like any
            // parsing failure.
            JSONObject buckets = response.getJSONObject("data").getJSONObject("me").getJSONObject("unified_stories_buckets");
            EdgesModel edges = new Gson().fromJson(buckets.toString(), EdgesModel.class);
            // addAll appends, so rows from a second response would follow those already in
            // nodeList.
            activity.nodeList.addAll(edges.getEdgeModel());
        } catch (Exception e) {
            onError(e);
            return;
        }
        // Reached only after parsing succeeds; the adapter holds the activity's own list, not a
        // copy.
        activity.userListAdapter = new FbUserListAdapter(activity, activity.nodeList);
        activity.userRecycler.setLayoutManager(new LinearLayoutManager(activity));
        activity.userRecycler.setAdapter(activity.userListAdapter);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(Exception error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Story Loading Failed: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
