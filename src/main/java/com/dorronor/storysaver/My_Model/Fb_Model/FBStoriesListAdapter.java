/*
 * Binds a list of story nodes to RecyclerView rows: each row shows a Glide thumbnail, a play icon
 * for videos, and either a download or a delete control depending on whether a saved file for the
 * node id already exists. Tapping a row records its position in a static field and opens the story
 * viewer through the application object. Tapping download queues the media with
 * Utils.startDownload and then rebinds the row. The list is static, so every adapter instance
 * shows the one most recently passed to a constructor.
 */
package com.dorronor.storysaver.My_Model.Fb_Model;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbStoryViewPager_Activity;
import com.dorronor.storysaver.R;

import com.bumptech.glide.Glide;
import app.ui.util.ThemeUtils;

import java.io.File;
import java.util.ArrayList;

public class FBStoriesListAdapter extends RecyclerView.Adapter<FBStoriesListAdapter.ViewHolder> {
    public AppCompatActivity context;
    public RaiseBaseApp app;
    /**
     * Static, so it can be read as FBStoriesListAdapter.nodeModels without an instance; a null
     * list yields zero rows.
     */
    public static ArrayList<NodeModel> nodeModels;
    /**
     * Position of the previously bound row, used only to choose the entry animation; -1 makes the
     * first bound row, position 0, count as moving down the list.
     */
    public int lastPosition = -1;
    /**
     * Static index of the last tapped row, written by the row click listener before the viewer
     * starts.
     */
    public static int position;

    public FBStoriesListAdapter(AppCompatActivity context, ArrayList<NodeModel> nodeModels) {
        this.context = context;
        FBStoriesListAdapter.nodeModels = nodeModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_story_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every step below walks node → attachments[0] → media; a null link or an empty attachment
        // list throws inside the try, leaving play, download/delete, click handling and thumbnail
        // unset for this row.
        final NodeModel model = nodeModels.get(position);

        try {
            if (model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename().equalsIgnoreCase("Video")) {
                holder.play.setVisibility(View.VISIBLE);
            } else {
                holder.play.setVisibility(View.GONE);
            }

            // offer a download only when the story has not been saved yet
            if (model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename().equalsIgnoreCase("Video")) {
                // A video row checks the video store and any other row the image store, both keyed
                // by the node id.
                if (!ThemeUtils.videoFileExists(model.getNodeDataModel().getId())) {
                    holder.txt_download.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.txt_download.setVisibility(View.GONE);
                }
            } else {
                if (!ThemeUtils.imageFileExists(model.getNodeDataModel().getId())) {
                    holder.txt_download.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.txt_download.setVisibility(View.GONE);
                }
            }

            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the position captured at bind time into the static field, not a
                    // position recomputed at click time.
                    FBStoriesListAdapter.this.position = position;
                    Intent mIntent = new Intent(context, FbStoryViewPager_Activity.class);
                    // Only the HD playable URL is passed as the extra, for video and image stories
                    // alike.
                    mIntent.putExtra("savePath", model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPlayable_url_quality_hd());
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // app is assigned when each ViewHolder is built, so it is set before any row
                    // can be tapped.
                    app.startActivityWithSecondAd(mIntent, context);
                }
            });
            // load the story thumbnail into the item
            Glide.with(context).load(model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPreviewImage().get("uri").getAsString()).into(holder.thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside the try, so the download control gets its listener even when the
        // binding above stopped partway.
        holder.txt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url;
                String path;
                String name;

                // The file name is the click time in milliseconds plus an extension: a click at
                // 1234 ms gives 1234.mp4 for a video or 1234.png otherwise, so repeated downloads
                // of one story get distinct names.
                long timeStamp = System.currentTimeMillis();
                String refID = timeStamp + "";


                File direct_Story;
                // Videos download the HD playable URL and other media the preview image URI; both
                // branches use the same folder.
                if (model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename().equalsIgnoreCase("Video")) {
                    url = model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPlayable_url_quality_hd();
                    direct_Story = new File("/storage/emulated/0/StorySaver/FaceBookStories/");

                } else {
                    url = model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPreviewImage().get("uri").getAsString();
                    direct_Story = new File("/storage/emulated/0/StorySaver/FaceBookStories/");
                }
                if (!direct_Story.exists()) {
                    // mkdir creates only the final directory, not any missing parents.
                    direct_Story.mkdir();
                }
                path = direct_Story.getAbsolutePath();
                if (model.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename().equalsIgnoreCase("Video"))
                    name = refID + ".mp4";
                else
                    name = refID + ".png";
                Utils.startDownload(url, path, context, name);
                // Rebinds this row so its download/delete visibility is evaluated again.
                updateItem(model);
            }
        });
        // Rows bound at a higher position than the last one slide up from the bottom, others slide
        // down: after row 4, row 5 uses up_from_bottom, while scrolling back to row 3 uses
        // down_from_top.
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
    }

    @Override
    public int getItemCount() {
        return (nodeModels == null ? 0 : nodeModels.size());
    }

    public void updateItem(NodeModel model) {
        // indexOf matches by equals; NodeModel does not override it, so this finds the same
        // instance held in the list.
        notifyItemChanged(nodeModels.indexOf(model));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_download;
        public ImageView play, delete, thumb;
        public View parent;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = itemView;
            // Each holder creation reloads the application object into the adapter's app field,
            // which row clicks later use.
            app = (RaiseBaseApp) context.getApplicationContext();
            txt_download = (TextView) itemView.findViewById(R.id.txt_download);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            play = (ImageView) itemView.findViewById(R.id.play);
            thumb = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
