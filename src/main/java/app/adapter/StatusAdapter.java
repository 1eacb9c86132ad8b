/*
 * Binds saved status files from a static list into rows. Each row shows a Glide thumbnail, marks
 * videos, and gets delete, share and open listeners that call back into this adapter. The list and
 * selectedIndex are static, so the listeners and the viewer activity read whatever list the latest
 * constructor stored. deleteFile removes a file from disk and then its list entry, and shareFile
 * sends a file through a FileProvider URI.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dorronor.storysaver.My_Model.ModelStatus;
import com.dorronor.storysaver.R;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public AppCompatActivity activity;
    /**
     * Static and replaced on each constructor call, so every instance and OpenViewerClickListener
     * see the latest list.
     */
    public static ArrayList<ModelStatus> statuses;
    /**
     * elapsedRealtime in ms of the last accepted share tap; ShareClickListener compares against it
     * and sets it.
     */
    public long lastClickTime = 0;

    public void deleteFile(String filePath, int postion) {
        File file = new File(filePath);

        // A path already gone from disk returns silently and leaves its entry in the list.
        if (!file.exists()) {
            return;
        }

        if (file.delete()) {
            // The entry is removed only after the file delete succeeds. postion must still be that
            // entry's current index, or a different row is dropped.
            statuses.remove(postion);
            notifyItemRemoved(postion);
            // Later rows shift down by one; notifyDataSetChanged then rebinds every row, giving
            // each listener its new index.
            notifyItemRangeChanged(postion, statuses.size());
            notifyDataSetChanged();
            Toast.makeText(activity, "Delete Successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Delete Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int index) {
        StatusViewHolder holder = (StatusViewHolder) v;
        ModelStatus status = statuses.get(index);

        // Only a lowercase .mp4 suffix shows the video badge; any other path is shown as a still
        // image.
        if (status.getFull_path().endsWith(".mp4")) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        try {
            RequestManager requestManager = Glide.with(activity);
            File file = new File(status.getFull_path());
            requestManager.load(file).into(holder.thumbnail);
        } catch (Exception e) {
            Toast.makeText(activity, "Try Again", Toast.LENGTH_SHORT).show();
        }

        // Listeners are recreated on each bind so the index they capture matches this binding.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, status, index));
        holder.thumbnail.setOnClickListener(new OpenViewerClickListener(this, index));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, status));
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView shareButton;
        public ImageView thumbnail;
        public ImageView videoIcon;

        public StatusViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivStatusImage);
            videoIcon = itemView.findViewById(R.id.ivVideo);
            deleteButton = itemView.findViewById(R.id.ivDelete);
            shareButton = itemView.findViewById(R.id.ivShare);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloaded_item, parent, false));
    }

    public StatusAdapter(AppCompatActivity activity, ArrayList<ModelStatus> statuses) {
        StatusAdapter.statuses = statuses;
        this.activity = activity;
    }

    public void shareFile(String extension, String url) {
        File sharedFile = new File(url);
        // The authority is the package name plus .fileprovider and must match a provider declared
        // for the app. getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", sharedFile);
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.STREAM", fileUri);
        // extension holds a MIME type such as image/jpg, not a file suffix.
        sendIntent.setType(extension);
        activity.startActivity(sendIntent);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * Index of the item last opened, written by OpenViewerClickListener just before the viewer
     * starts.
     */
    public static int selectedIndex;
}
