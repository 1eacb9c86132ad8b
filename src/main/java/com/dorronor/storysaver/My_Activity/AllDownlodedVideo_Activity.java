/*
 * Lists media files from a fixed download folder in a two-column grid, newest first.
 * loadDownloadedVideos runs on every resume and every swipe refresh. It sorts the folder listing
 * on the calling thread and filters it by extension into a fresh list on a background AsyncTask.
 * Then, back on the main thread in onPostExecute, it sets the empty view, installs a new
 * StatusAdapter and stops the refresh spinner. onCreate also loads two banner ad slots.
 */
package com.dorronor.storysaver.My_Activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.StatusAdapter;
import com.dorronor.storysaver.My_Model.ModelStatus;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBannerLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AllDownlodedVideo_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public ArrayList<ModelStatus> statuses;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_downloded_video);

        View adView = findViewById(R.id.adView);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this, adView);
        adBannerLoader.loadBannerOne();

        View adView1 = findViewById(R.id.adView1);
        AdBannerLoader adBannerLoader1 = new AdBannerLoader(this, adView1);
        adBannerLoader1.loadBannerTwo();

        recyclerView = findViewById(R.id.rv_status);
        emptyView = findViewById(R.id.noContent);
        swipeRefresh = findViewById(R.id.contentView);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        // Reloading on each resume shows files that were deleted or added while another screen was
        // open.
        loadDownloadedVideos();
        super.onResume();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadDownloadedVideos() {
        // The task below fills this local list, so a task still running from an earlier load
        // can't add to the new one.
        final ArrayList<ModelStatus> statuses = this.statuses = new ArrayList<>();
        File saveFolder = new File("/storage/emulated/0/StorySaver/VideoDownload/");
        if (saveFolder.exists()) {
            File[] files = saveFolder.listFiles();
            if (files != null) {
                // Compares f2 to f1, so a file last modified at 200 ms sorts before one at 100 ms.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.compare(f2.lastModified(), f1.lastModified());
                    }
                });
            }
            // A one-element array, because the anonymous task may only capture effectively final
            // locals; its slot is overwritten for each file.
            final String[] path = {""};
            new AsyncTask<Void, Object, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // listFiles() returns null when the folder cannot be read
                    if (files == null) {
                        return null;
                    }
                    for (File file : files) {
                        // Only these four extensions are listed, and .jpeg is not among them.
                        if (file.getName().endsWith(".mp4") || file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".png")) {
                            path[0] = "/storage/emulated/0/StorySaver/VideoDownload/" + file.getName();
                            // The name minus its last four characters becomes the title, so
                            // "clip.mp4" gives "clip"; this fits the four-character extensions
                            // accepted above.
                            statuses.add(new ModelStatus(path[0], file.getName().substring(0, file.getName().length() - 4), 0));
                        }
                    }
                    return null;
                }


                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // A refresh that finds files again hides the empty view shown before.
                    emptyView.setVisibility(View.GONE);
                    // True exactly when the list is empty.
                    if (statuses.toArray().length <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Each load sets a new adapter and layout manager rather than updating the old
                    // adapter.
                    recyclerView.setAdapter(new StatusAdapter(AllDownlodedVideo_Activity.this, statuses));
                    recyclerView.setLayoutManager(new GridLayoutManager(AllDownlodedVideo_Activity.this, 2));
                    swipeRefresh.setRefreshing(false);
                }
            }.execute();
        } else {
            // When the folder is missing, the empty view shows and the spinner stops, while the
            // grid keeps whatever adapter an earlier load set.
            emptyView.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        loadDownloadedVideos();
    }
}
