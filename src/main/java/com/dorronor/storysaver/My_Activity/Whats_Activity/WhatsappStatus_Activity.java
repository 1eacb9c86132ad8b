package com.dorronor.storysaver.My_Activity.Whats_Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.adapter.WhatsAppPictureAdapter;
import app.media.adapter.WhatsAppVideoAdapter;
import app.media.core.status.whatsapp.model.MediaItem;

import com.dorronor.storysaver.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the status pictures and videos of WhatsApp (type 0) or, after its button, WhatsApp Business
 * (type 2), each kind in its own two-column grid. When there are none, it shows the no-content view instead.
 */
public class WhatsappStatus_Activity extends AppCompatActivity {
    public ArrayList<MediaItem> pictures = new ArrayList<>();
    public ArrayList<MediaItem> videos = new ArrayList<>();
    public RecyclerView pictureRecycler;
    public RecyclerView videoRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);

        pictureRecycler = findViewById(R.id.rv_pictures);
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        videoRecycler = findViewById(R.id.rv_videos);
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // One app at a time: a viewer saves every page into the folder of the app tapped.
        findViewById(R.id.btn_whatsapp).setOnClickListener(v -> showStatuses(0));
        findViewById(R.id.btn_business).setOnClickListener(v -> showStatuses(2));
        showStatuses(0);
    }

    /**
     * Lists the statuses of WhatsApp (type 0) or WhatsApp Business (type 2): the older folder
     * first, then the one under Android/media used by newer versions.
     */
    public void showStatuses(int type) {
        pictures = new ArrayList<>();
        videos = new ArrayList<>();
        if (type == 0) {
            loadStatuses("/storage/emulated/0/WhatsApp/Media/.Statuses", 0);
            loadStatuses("/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses", 0);
        } else {
            loadStatuses("/storage/emulated/0/WhatsApp Business/Media/.Statuses", 2);
            loadStatuses("/storage/emulated/0/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses", 2);
        }
        pictureRecycler.setAdapter(new WhatsAppPictureAdapter(this, pictures));
        videoRecycler.setAdapter(new WhatsAppVideoAdapter(this, videos));

        if (pictures.size() == 0 && videos.size() == 0) {
            findViewById(R.id.noContent).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noContent).setVisibility(View.GONE);
        }
    }

    /**
     * Adds the .jpg and .gif files of the folder to pictures and the .mp4 files to videos, the
     * kinds the saved screens list. A missing folder adds nothing.
     */
    public void loadStatuses(String folder, int type) {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".jpg") || name.endsWith(".gif")) {
                pictures.add(new MediaItem(file.getAbsolutePath(), name.substring(0, name.lastIndexOf(".")), type));
            } else if (name.endsWith(".mp4")) {
                videos.add(new MediaItem(file.getAbsolutePath(), name.substring(0, name.lastIndexOf(".")), type));
            }
        }
    }
}
