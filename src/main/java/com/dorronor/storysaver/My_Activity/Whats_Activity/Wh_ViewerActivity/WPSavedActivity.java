/*
 * Lists the media saved in the WhatsApp save folder as a two-column grid, sorted by last-modified
 * time with the newest first. Each onResume and each swipe-to-refresh calls loadSavedMedia. It
 * reads and sorts the folder on the calling thread, then builds MediaItems in an AsyncTask. When
 * that task finishes, the grid gets a new SavedPictureAdapter, the empty view is set and the
 * refresh spinner stops. The first load comes from onResume, since onCreate only binds views.
 */
package com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBannerLoader;
import app.media.core.status.whatsapp.model.MediaItem;

import app.media.adapter.SavedPictureAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;


public class WPSavedActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    /**
     * Reassigned to a new list on every load.
     */
    public ArrayList<MediaItem> mediaItems;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout emptyView;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpsaved);
        View adView = findViewById(R.id.adView);
        AdBannerLoader ad = new AdBannerLoader(this, adView);
        ad.loadPrimaryAd();
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.rv_status);
        swipeRefresh = findViewById(R.id.contentView);
        swipeRefresh.setOnRefreshListener(this);
        emptyView = findViewById(R.id.not_ava);
        // The grid's own size does not depend on its items, so it needn't re-measure on adapter
        // changes.
        recyclerView.setHasFixedSize(true);
    }

    public void loadSavedMedia() {
        // The task below fills this local list, so a task still running from an earlier load
        // can't add to the new one.
        final ArrayList<MediaItem> mediaItems = this.mediaItems = new ArrayList<>();
        final File dir;
        // Same folder VIdeoViewerPagerActivity saves into when its type extra is "0".
        dir = new File("/storage/emulated/0/StorySaver/WhatsApp/");
        if (dir.exists()) {
            final File[] files = dir.listFiles();
            if (files != null) {
                // Comparing o2 to o1 puts larger lastModified values first; times 300, 50 and 120
                // come out as 300, 120, 50.
                Arrays.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return Long.compare(((File) o2).lastModified(), ((File) o1).lastModified());
                    }
                });
            }
            // One-element array, so the path can be set from inside the anonymous task.
            final String[] pathh = {""};
            // This task uses the array and stores the images in there
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... p1) {
                    // When listFiles returned null the list stays empty and onPostExecute shows
                    // the empty view.
                    if (files == null) {
                        return null;
                    }
                    for (int i = 0; i < files.length; i++) {
                        Log.d("Files", "FileName:" + files[i].getName());
                        Log.d("Files", "FileName:" + files[i].getName().substring(0, files[i].getName().length() - 4));
                        // Accepts ".jpg", ".mp4", and any name ending in "gif" without a dot.
                        if (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith("gif") || files[i].getName().endsWith(".mp4")) { // only images, gifs and videos
                            pathh[0] = "/storage/emulated/0/StorySaver/WhatsApp/" + files[i].getName(); // we decide here that what path to use
                            // Title is the name minus its last four characters, for example
                            // "pic.jpg" gives "pic". The last argument is 0 here versus 2 in
                            // WBSavedActivity.
                            MediaItem mediaItem = new MediaItem(pathh[0], files[i].getName().substring(0, files[i].getName().length() - 4), 0);
                            // here we are adding this item to the list
                            mediaItems.add(mediaItem);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    // Hidden again when a reload finds files.
                    emptyView.setVisibility(View.GONE);
                    // Folder exists but nothing passed the filter, so the empty view is shown.
                    if (!(mediaItems.toArray().length > 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Each load builds a new adapter and grid manager rather than updating the old
                    // ones.
                    SavedPictureAdapter byFolderAdapter = new SavedPictureAdapter(WPSavedActivity.this, mediaItems);
                    recyclerView.setAdapter(byFolderAdapter);
                    GridLayoutManager layoutManager = new GridLayoutManager(WPSavedActivity.this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    swipeRefresh.setRefreshing(false);
                }
            }.execute();
        } else {
            // Missing folder: no background task starts, so the spinner is stopped here directly.
            emptyView.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        loadSavedMedia();
    }


    @Override
    public void onResume() {
        // everytime user comes back to app we should refresh the view
        // in case user saves some new files
        loadSavedMedia();
        super.onResume();
    }
}
