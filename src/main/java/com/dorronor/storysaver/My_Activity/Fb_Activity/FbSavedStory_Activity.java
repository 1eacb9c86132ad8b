/*
 * Lists the story files saved under the fixed StorySaver/FaceBookStories folder in a two-column
 * grid, or shows the noContent view when there are none. onCreate builds the list once: it makes
 * sure the folder exists, sorts its files with FileComparator, wraps each in a SavedStoryModel and
 * hands the list to SavedStoryAdapter. It also sets the shared RaiseBaseApp.instance.loaded flag
 * to true, which FbStoryViewPager_Activity reads to show its delete controls in place of the
 * download button.
 */
package com.dorronor.storysaver.My_Activity.Fb_Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBannerLoader;
import app.story.saver.ui.facebook.adapter.SavedStoryAdapter;
import app.story.saver.ui.facebook.model.SavedStoryModel;
import app.story.saver.ui.facebook.util.FileComparator;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FbSavedStory_Activity extends AppCompatActivity {
    public ArrayList<SavedStoryModel> stories = new ArrayList<>();
    public RecyclerView recyclerView;
    public SavedStoryAdapter adapter;
    public String folder = "/storage/emulated/0/StorySaver/FaceBookStories/";
    public String title = "Fb Saved Story";

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);

        View view=findViewById(R.id.adView);
        new AdBannerLoader(this,view).load();

        findViewById(R.id.img_back).setOnClickListener(view1 -> onBackPressed());
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        RaiseBaseApp.instance.loaded = true;
        File downloaded_story = new File(folder);
        if (!downloaded_story.exists()) {
            // mkdir creates only the last folder; if StorySaver itself is absent the call does
            // nothing, listFiles then returns null and the else branch logs instead of listing.
            downloaded_story.mkdir();
        }
        File[] fileArray = downloaded_story.listFiles();
        ArrayList<SavedStoryModel> fileList = new ArrayList<>();
        if (fileArray != null) {
            Arrays.sort(fileArray, new FileComparator());
            for (File file : fileArray) {
                // The first value is the path up to its first dot and the flag is whether the path
                // contains .mp4; for .../FaceBookStories/12345.mp4 that gives
                // .../FaceBookStories/12345 and true, since the folder names hold no dot.
                fileList.add(new SavedStoryModel(file.getAbsolutePath().substring(0, file.getAbsolutePath().indexOf(".")), file.getAbsolutePath(), file.getAbsolutePath().contains(".mp4")));
            }
        } else {
            Log.e("null", "1");
        }
        stories = fileList;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // An empty or unreadable folder leaves adapter null, so onResume skips its refresh.
        if (stories.size() == 0) {
            findViewById(R.id.noContent).setVisibility(View.VISIBLE);
        } else {
            adapter = new SavedStoryAdapter(stories, this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(adapter);
            findViewById(R.id.noContent).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null){
            // Only redraws the existing list; the folder is read again only in onCreate.
            adapter.notifyDataSetChanged();
        }
    }
}
