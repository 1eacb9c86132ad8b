/*
 * Shows saved pictures and videos in a RecyclerView, loading each thumbnail with Glide and sliding
 * each row in from below or from above depending on scroll direction. The item list and
 * clickedPosition are static, so every instance shares them, and the list passed to the most
 * recent constructor is the one all instances read. Each row holder wires two actions. The delete
 * button removes the file from disk and, on success, from the list, with matching change
 * notifications. Tapping the row records its index in clickedPosition and opens SavePagerActivity
 * through the application object.
 */
package app.media.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.SavePagerActivity;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.media.core.status.whatsapp.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class SavedPictureAdapter extends RecyclerView.Adapter {

    public AppCompatActivity activity;

    /**
     * When the path no longer exists, nothing happens, not even a toast. On a successful delete
     * the row at index i is dropped and RecyclerView is told of the removal. Rows from i onward
     * are then rebound so that the positions their holders report line up with the shortened list.
     */
    public void deleteFile(String str, int i) {
        File file = new File(str);
        if (file.exists()) {
            String str2 = "Delete Failed";
            if (file.delete()) {
                mediaList.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, mediaList.size());
                str2 = "Delete Successfully";
            }
           Toast.makeText(activity, str2, Toast.LENGTH_SHORT).show();
        }
    }

    public static ArrayList<MediaItem> mediaList;
    /**
     * Holds the position bound most recently; starting at -1 makes the first bind count as
     * scrolling down.
     */
    public int lastPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SavedViewHolder viewHolder = (SavedViewHolder) holder;
        MediaItem item = mediaList.get(position);
        Glide.with(activity)
                .load(item.path)
                .into(viewHolder.imageView);

        // Only a lowercase ".mp4" suffix marks a video, so a file ending in ".MP4" gets no play
        // icon.
        if (item.path.endsWith(".mp4")) {
            viewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playButton.setVisibility(View.GONE);
        }

        // Example: after binding row 5, binding row 6 plays up_from_bottom, while binding row 3
        // plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(this.activity, (position > this.lastPosition)
                ? R.anim.up_from_bottom
                : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        this.lastPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_whatsapp_saved_pictures,
                parent, false);
        return new SavedViewHolder(v);
    }

    /**
     * Index of the last tapped row, kept static so it can be read without an adapter instance.
     */
    public static int clickedPosition;

    public RaiseBaseApp app;

    public SavedPictureAdapter(AppCompatActivity activity, ArrayList<MediaItem> mediaList) {
        this.mediaList = mediaList;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public class SavedViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, playButton;
        public TextView deleteButton;

        public SavedViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the application class to be RaiseBaseApp. The result goes into the
            // adapter's field, which each newly created holder overwrites.
            app = (RaiseBaseApp) activity.getApplicationContext();

            imageView = itemView.findViewById(R.id.imageView);
            playButton = itemView.findViewById(R.id.play_button2);
            deleteButton = itemView.findViewById(R.id.img_btn_delete);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the row is being removed, getAdapterPosition() returns NO_POSITION
                    // (-1), so get() would throw; the catch turns a tap in that window into a
                    // logged no-op.
                    try {
                        MediaItem item = mediaList.get(getAdapterPosition());
                        deleteFile(item.path, getAdapterPosition());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // a row being removed has no position
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MediaItem item = mediaList.get(getAdapterPosition());
                    // indexOf finds the item's first occurrence, which equals the adapter position
                    // unless an equal item appears earlier in the list.
                    clickedPosition = mediaList.indexOf(item);
                    Intent intent = null;
                    intent = new Intent(activity, SavePagerActivity.class);
                    intent.putExtra("type", item.type + "");
                    intent.putExtra("atype", "0");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The launch goes through the application object rather than
                    // activity.startActivity.
                    app.startActivityWithSecondAd(intent, activity);
                }
            });
        }
    }
}
