/*
 * Binds the activity's list of NodeModel buckets to rows: each bind reads the owner object from
 * the node's data and passes the tapped position and node back to FbUserList_Activity. The list is
 * read live, so getItemCount follows any change to it.
 */
package app.story.saver.ui.facebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbUserList_Activity;
import com.dorronor.storysaver.My_Model.Fb_Model.NodeModel;
import com.dorronor.storysaver.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One row per story bucket: the owner's name and picture. A tap opens that bucket through
 * FbUserList_Activity.fbUserListClick.
 */
public class FbUserListAdapter extends RecyclerView.Adapter<FbUserListAdapter.ViewHolder> {
    public FbUserList_Activity activity;
    public ArrayList<NodeModel> nodes;

    public FbUserListAdapter(FbUserList_Activity activity, ArrayList<NodeModel> nodes) {
        this.activity = activity;
        this.nodes = nodes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NodeModel node = nodes.get(position);
        // The owner is read as a raw Gson JsonObject; name and profile_picture.uri must be
        // present, since reading a missing member here throws.
        JsonObject owner = node.getNodeDataModel().getStory_bucket_owner();
        holder.name.setText(owner.get("name").getAsString());
        Glide.with(activity).load(owner.getAsJsonObject("profile_picture").get("uri").getAsString()).into(holder.picture);
        // The position is captured at bind time, so it matches the row only until the list changes
        // and the row is rebound.
        holder.itemView.setOnClickListener(view -> activity.fbUserListClick(position, node));
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.user_image);
            name = itemView.findViewById(R.id.user_name);
        }
    }
}
