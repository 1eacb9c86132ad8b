/*
 * Lists status pictures in a RecyclerView with Glide thumbnails and a slide animation chosen by
 * scroll direction, and lets each row be saved or opened. The download button copies the item's
 * file, or a whole folder tree, into a StorySaver folder picked by the item's type. It does this
 * through copyRecursive, which calls copyFile for each plain file and hands every destination path
 * to StoryHelper.scanFile. Tapping a row stores its index in the static clickedPosition and starts
 * ImageViewerPagerActivity. mediaList is static too, so every instance reads the list given to the
 * latest constructor.
 */
package app.media.adapter;

import android.content.Context;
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

import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.ImageViewerPagerActivity;
import com.dorronor.storysaver.R;

import app.media.core.status.whatsapp.model.MediaItem;
import app.media.saver.download.StoryHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WhatsAppPictureAdapter extends RecyclerView.Adapter {

    public static ArrayList<MediaItem> mediaList;
    /**
     * Starting at -1 makes the first bound row slide up from the bottom.
     */
    public int lastPosition = -1;
    public Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder viewHolder = (PictureViewHolder) holder;
        MediaItem item = mediaList.get(position);
        Glide.with(context)
                .load(item.path)
                .into(viewHolder.imageView);
        // Example: with lastPosition 4, binding 5 uses up_from_bottom and binding 2 uses
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition)
                ? R.anim.up_from_bottom
                : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        lastPosition = position;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_whatsapp_pictures,
                parent, false);
        return new PictureViewHolder(v);
    }


    public WhatsAppPictureAdapter(Context context, ArrayList<MediaItem> mediaList) {
        // Writing through this still sets the static field, which replaces the list for every
        // instance.
        this.mediaList = mediaList;
        this.context = context;
    }


    /**
     * Creates any missing parent folders and the target file, then copies src into dst with a
     * single transferFrom call. Each copied file shows its own toast. An IOException from opening
     * either stream reaches the caller, where copyRecursive turns it into "Save Failed".
     */
    public void copyFile(File src, File dst) throws IOException {

        File x= new File(dst.getParentFile().getPath());
        if(!x.exists())
        {
            x.mkdirs();

        }
        File y=new File(dst.getPath());
        if(!y.exists())
        {
            dst.createNewFile();
        }
        // Both channels are closed when the block ends, even if the transfer throws.
        try (FileChannel in = new FileInputStream(src).getChannel(); FileChannel out = new FileOutputStream(dst).getChannel()) {

            // Copy the bits from one channel to another channel
            out.transferFrom(in, 0, in.size());
            Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * A folder is rebuilt under the destination with its own name; copying .../a to "/x/" gives
     * /x/a/ with its files inside. Any failure, including a null list() after a read error, is
     * printed and shown as "Save Failed".
     */
    public void copyRecursive(String from, String to) {

        try {
            // Переназначаем путь от которого будем копировать
            String from_path = from;
            // Переназначаем путь куда будем копировать
            String to_path = to;

            File f1 = new File(from_path);
            // Trace: with from /s/a/b.jpg and to /x/WhatsApp/, f2 is /x/WhatsApp/b.jpg. For a
            // folder, f2 becomes the parent passed down, so its children land inside it.
            File f2 = new File(to_path, f1.getName());

            if (f1.isDirectory()) {

                // A failure in one child is caught inside that child's own call, so the loop goes
                // on with the remaining entries, and each failure shows its own toast.
                for (String f : f1.list()) {
                    copyRecursive(new File(f1, f).getPath(), f2.getPath());
                }

            } else {
                copyFile(f1, f2);
            }

            // This runs for folders as well as files, after their contents have been copied.
            StoryHelper.scanFile(context,f2);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Save Failed", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public int getItemCount() {
        return mediaList.size();
    }


    public static int clickedPosition;

    public class PictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView downloadButton;


        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            downloadButton = itemView.findViewById(R.id.img_btn_download);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaItem item = mediaList.get(getAdapterPosition());
                    String to_dest = "";
                    // Type 0 and type 2 items go to separate WhatsApp and WhatsAppBusiness folders
                    // under StorySaver.
                    if (item.type == 0) {
                        to_dest = "/storage/emulated/0/StorySaver/WhatsApp/";
                    } else if (item.type == 2) {
                        to_dest = "/storage/emulated/0/StorySaver/WhatsAppBusiness/";

                    }
                    copyRecursive(item.path, to_dest);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaItem item = mediaList.get(getAdapterPosition());
                    // indexOf returns the first equal item's index, which matches the adapter
                    // position unless an equal item appears earlier.
                    clickedPosition = mediaList.indexOf(item);
                    Intent intent = new Intent(context, ImageViewerPagerActivity.class);
                    intent.putExtra("type", item.type + "");
                    // The pager receives the type as a string and "atype" as "1", whereas the
                    // saved-pictures adapter sends "0".
                    intent.putExtra("atype", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

}
