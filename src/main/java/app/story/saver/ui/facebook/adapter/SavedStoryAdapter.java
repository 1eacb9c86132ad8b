/*
 * Shows saved files as a grid and, on a tap, rebuilds the whole list as NodeModel objects shaped
 * like Facebook story nodes, so the Facebook story pager can page through local files. The
 * hand-off goes through static fields of FBStoriesListAdapter and the shared RaiseBaseApp instance
 * rather than intent extras.
 */
package app.story.saver.ui.facebook.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbStoryViewPager_Activity;
import com.dorronor.storysaver.My_Model.Fb_Model.FBStoriesListAdapter;
import com.dorronor.storysaver.My_Model.Fb_Model.MediaDataModel;
import com.dorronor.storysaver.My_Model.Fb_Model.MediaModel;
import com.dorronor.storysaver.My_Model.Fb_Model.NodeDataModel;
import com.dorronor.storysaver.My_Model.Fb_Model.NodeModel;
import com.dorronor.storysaver.R;
import com.google.gson.JsonObject;

import app.story.saver.ui.facebook.model.SavedStoryModel;

import java.util.ArrayList;

/**
 * Grid of saved story files, with a play mark on videos. A tap opens the files in
 * FbStoryViewPager_Activity, starting at the tapped one.
 */
public class SavedStoryAdapter extends RecyclerView.Adapter<SavedStoryAdapter.ViewHolder> {
    public ArrayList<SavedStoryModel> stories;
    public Activity activity;

    public SavedStoryAdapter(ArrayList<SavedStoryModel> stories, Activity activity) {
        this.stories = stories;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_story_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SavedStoryModel story = stories.get(position);
        // Glide loads the local path directly, for videos as well as images.
        Glide.with(activity).load(story.path).into(holder.image);
        holder.play.setVisibility(story.isVideo ? View.VISIBLE : View.GONE);
        // position is the bound index; openViewer uses it as the pager's start page.
        holder.itemView.setOnClickListener(view -> openViewer(position));
    }

    /**
     * The viewer reads FBStoriesListAdapter's static list and position, so both are set to the
     * saved files first; loaded makes it show the delete control.
     */
    public void openViewer(int position) {
        // One node is built per saved file, in list order, so node i matches grid cell i. For
        // three saved files with the second tapped, nodeModels gets three nodes and position is 1.
        ArrayList<NodeModel> nodeModels = new ArrayList<>();
        for (SavedStoryModel story : stories) {
            MediaDataModel media = new MediaDataModel();
            media.__typename = story.isVideo ? "Video" : "Photo";
            // The local path fills both previewImage.uri and playable_url_quality_hd, so whichever
            // of the two the viewer reads, it gets the file.
            media.previewImage = new JsonObject();
            media.previewImage.addProperty("uri", story.path);
            media.playable_url_quality_hd = story.path;
            MediaModel attachment = new MediaModel();
            attachment.setMediaDataModel(media);
            // Each node holds a single attachment.
            ArrayList<MediaModel> attachments = new ArrayList<>();
            attachments.add(attachment);
            NodeDataModel data = new NodeDataModel();
            // ThemeUtils.videoFileExists and imageFileExists look a story up by this id
            data.setId(story.name);
            data.setAttachmentsList(attachments);
            NodeModel node = new NodeModel();
            node.setNodeDataModel(data);
            nodeModels.add(node);
        }
        // These assignments overwrite any list or position set earlier, so the last opener wins.
        FBStoriesListAdapter.nodeModels = nodeModels;
        FBStoriesListAdapter.position = position;
        RaiseBaseApp.instance.loaded = true;
        Intent intent = new Intent(activity, FbStoryViewPager_Activity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView play;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.saved_image);
            play = itemView.findViewById(R.id.saved_play);
        }
    }
}
