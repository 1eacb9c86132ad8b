/*
 * Shows stories from the static FBStoriesListAdapter.nodeModels list in a swipeable ViewPager,
 * starting at FBStoriesListAdapter.position, and lets the user download, share or delete the shown
 * item. The inner FbStoryPagerAdapter builds each page and records its video view in videoViews by
 * position; playVideo and pauseVideo use that array so the current page plays while its neighbours
 * pause, on each page change, a second after onCreate and half a second after each resume. The
 * shared RaiseBaseApp.instance.loaded flag picks download or delete controls. Media type always
 * comes from the first attachment's __typename.
 */
package com.dorronor.storysaver.My_Activity.Fb_Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdBannerLoader;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Model.Fb_Model.FBStoriesListAdapter;
import com.dorronor.storysaver.My_Model.Fb_Model.NodeModel;
import com.dorronor.storysaver.My_Model.Fb_Model.Utils;
import com.dorronor.storysaver.My_UniversalVideoView.UniversalVideoView;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FbStoryViewPager_Activity extends AppCompatActivity {
    /**
     * One slot per story, filled by instantiateItem as each page is built; slots for pages not yet
     * built stay null.
     */
    public UniversalVideoView[] videoViews;
    /**
     * Overwritten by each page instantiateItem builds, so it points at the most recently created
     * page, not necessarily the one on screen; mainImage below behaves the same way.
     */
    public UniversalVideoView currentVideoView;
    public ViewPager pager;
    public FbStoryPagerAdapter adapter;
    public int currentPosition;
    public int count;
    public List<NodeModel> nodeModels;
    public String videoUrl;
    public ImageView shareButton,mainImage;
    public ImageView downloadButton;
    public LinearLayout  deleteLayout;
    public RelativeLayout containLayout;
    /**
     * Starts true while containLayout is hidden; each page tap flips it, so the first tap shows
     * the controls.
     */
    public boolean controlsVisible = true;
    public RaiseBaseApp app;
    /**
     * elapsedRealtime of the last accepted share tap, used to ignore taps less than 1000 ms apart.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
        setContentView(R.layout.activity_facebook_pager);
        app = (RaiseBaseApp) getApplicationContext();

        View adView1=findViewById(R.id.adView1);
        new AdBannerLoader(this,adView1).load();

        View adView=findViewById(R.id.adView);
        new AdBannerLoader(this,adView).loadAlternate();

        ((TextView) findViewById(R.id.txt_title)).setText("FB Story");
        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        // The same list object is used, not a copy, so the removal in the delete handler also
        // changes the list held by FBStoriesListAdapter and by the pager adapter.
        nodeModels = FBStoriesListAdapter.nodeModels;
        count = nodeModels.size();
        currentPosition = FBStoriesListAdapter.position;
        videoViews = new UniversalVideoView[count];

        downloadButton = findViewById(R.id.cvDownload);
        deleteLayout = findViewById(R.id.dlt);
        shareButton = findViewById(R.id.cvShare);
        ImageView deleteButton = findViewById(R.id.cvDelete);

        // The cast requires the static list to be an ArrayList at run time; any other List type
        // throws ClassCastException here.
        adapter = new FbStoryPagerAdapter((ArrayList<NodeModel>) nodeModels);
        pager = findViewById(R.id.pager2);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        containLayout = findViewById(R.id.rvContain);
        containLayout.setVisibility(View.GONE);

        final Handler handler = new Handler();
        // The page listener is added after setCurrentItem, so the starting page never reaches
        // onPageSelected; this one-off task runs the same pause-neighbours-then-play step 1000 ms
        // after creation instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = pager.getCurrentItem();
                int count = FbStoryViewPager_Activity.this.count - 1;
                // Bounds checks keep neighbour indices inside 0..count-1; at position 0 only item
                // 1 is paused.
                if (position > 0) {
                    pauseVideo(position - 1);
                }
                if (position < count) {
                    pauseVideo(position + 1);
                }
                playVideo(position);
            }
        }, 1000);

        // Saved stories show the delete controls instead of the download button
        if (RaiseBaseApp.instance.loaded) {
            downloadButton.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 5 stories and position 4, count here is 4, so only item 3 is paused before
                // item 4 plays.
                int count = FbStoryViewPager_Activity.this.count - 1;
                if (position > 0) {
                    pauseVideo(position - 1);
                }
                if (position < count) {
                    pauseVideo(position + 1);
                }
                playVideo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        downloadButton.setOnClickListener(view -> {
            currentPosition = pager.getCurrentItem();
            // The file name is the current time in milliseconds; storiesDownloadFunction appends
            // .mp4 or .png.
            storiesDownloadFunction(currentPosition, "" + System.currentTimeMillis());
        });
        shareButton.setOnClickListener(view -> {

            long currentClickTime = SystemClock.elapsedRealtime();
            // Taps at 5000 ms and 5600 ms: the second gives 600 < 1000 and is ignored, and
            // lastClickTime stays at 5000, so only a tap at 6000 ms or later shares again.
            if (currentClickTime - lastClickTime < 1000) return;
            lastClickTime = SystemClock.elapsedRealtime();
            currentPosition = pager.getCurrentItem();
            shareFiles(currentPosition);
        });
        // Saved stories show their own file: delete it, as SavePagerActivity does
        deleteButton.setOnClickListener(view -> {
            currentPosition = pager.getCurrentItem();
            // The path comes from the first attachment's preview image uri, so only a local file
            // there can be deleted; if no file exists at that path nothing happens and no message
            // is shown.
            File file = new File(nodeModels.get(currentPosition).getNodeDataModel().getAttachmentsList().get(0)
                    .getMediaDataModel().getPreviewImage().get("uri").getAsString());
            if (file.exists()) {
                if (file.delete()) {
                    // The story leaves the shared list only after a successful delete; the
                    // activity then closes, so the pager itself is not refreshed.
                    nodeModels.remove(currentPosition);
                    Toast.makeText(this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(this, "Delete Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the system back press and the toolbar back button close through
        // RaiseBaseApp.finishWithAd with this activity.
        app.finishWithAd(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the current page 500 ms after each resume; after the first onCreate this runs
        // alongside the 1000 ms start task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo(pager.getCurrentItem());
            }
        }, 500);
    }

    /**
     * Items whose type is not Video are left alone. Both branches load getPlayable_url_quality_hd;
     * only the branch where the preview uri lacks mp4 also keeps the URL in videoUrl.
     */
    public final void playVideo(int index) {
        NodeModel storiesModel = nodeModels.get(index);
        if (storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename().equalsIgnoreCase("Video")) {
            if (storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPreviewImage().get("uri").getAsString().contains("mp4")) {
                videoViews[index].setVideoPath(storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPlayable_url_quality_hd());
            } else {
                videoUrl = storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPlayable_url_quality_hd();
                videoViews[index].setVideoPath(videoUrl);
            }
            videoViews[index].start();

        }
    }

    void storiesDownloadFunction(final int position, String name) {
        NodeModel storiesModel = nodeModels.get(position);
        // Videos are fetched from the HD playable URL and images from the preview image uri.
        boolean isVideo = storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename().equalsIgnoreCase("Video");
        String path = isVideo ? storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPlayable_url_quality_hd() :
                storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPreviewImage().get("uri").getAsString();
        // The same fixed folder that FbSavedStory_Activity lists, so files saved here appear on
        // that screen; mkdir creates only the last folder.
        File downloadPath = new File(String.format("/storage/emulated/0/StorySaver/FaceBookStories/"));
        if (!downloadPath.exists()) downloadPath.mkdir();

        // Arguments are source URL, target folder, context and file name with extension, for
        // example 12345.mp4 for a video.
        Utils.startDownload(path, downloadPath.getAbsolutePath(), this, name + (isVideo ? ".mp4" : ".png"));
    }

    /**
     * Unlike playVideo, this checks the slot for null, so pausing a neighbour whose page is not
     * built yet does nothing.
     */
    public final void pauseVideo(int index) {
        if (nodeModels.get(index).getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename()
                .equalsIgnoreCase("Video") && videoViews[index] != null) videoViews[index].pause();
    }

    /**
     * Shares the preview image URI of the item at currentPosition. The MIME type depends on
     * whether the path contains ".jpg" or ".png", or ".mp4"; any other path shares nothing.
     */
    private void shareFiles(int position) {
        // Reads currentPosition rather than the position argument; the click handler sets
        // currentPosition to the pager's current item just before calling, so both match.
        String path = nodeModels.get(currentPosition).getNodeDataModel().getAttachmentsList().get(0)
                .getMediaDataModel().getPreviewImage().get("uri").getAsString();
        // getUriForFile needs a FileProvider registered under the package name plus .fileprovider
        // that serves this path; the Uri is built before the type checks, so it is made even for
        // paths that end up not shared.
        Uri mediaUri = FileProvider.getUriForFile(FbStoryViewPager_Activity.this,
                getPackageName() + ".fileprovider", new File(path));
        // The checks use contains on the lowercased path, so photo.JPG counts as an image, and a
        // path containing both .png and .mp4 is shared as an image because this branch is tested
        // first.
        if (path.toLowerCase().contains(".jpg") || path.toLowerCase().contains(".png")) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, mediaUri);
            try {
                startActivity(Intent.createChooser(share, "Share Image using"));
            } catch (ActivityNotFoundException e) {
                // The chooser is started inside try so a missing target app shows a toast instead
                // of crashing.
                Toast.makeText(FbStoryViewPager_Activity.this,
                        "No application found to open this file.", Toast.LENGTH_LONG).show();
            }

        } else if (path.toLowerCase().contains(".mp4")) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, mediaUri);
            try {
                startActivity(Intent.createChooser(share, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(FbStoryViewPager_Activity.this,
                        "No application found to open this file.", Toast.LENGTH_LONG).show();
            }

        }
    }

    public class FbStoryPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public ArrayList<NodeModel> nodes;

        public FbStoryPagerAdapter(ArrayList<NodeModel> nodes) {
            this.nodes = nodes;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The page count follows the shared list, which the delete handler shrinks.
            return nodes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches pages by identity. The casts here and in destroyItem expect the item layout's root to
            // be a RelativeLayout; any other root makes them throw ClassCastException.
            return view == (RelativeLayout) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching; the view is added to the pager at index 0 below and
            // removed again in destroyItem.
            View itemView = this.inflater.inflate(R.layout.view_pager_item, container, false);
            // Tapping a page toggles the bottom controls
            itemView.setOnClickListener(v -> {
                controlsVisible = !controlsVisible;
                // controlsVisible false means the controls are shown, so the first tap after start
                // makes containLayout visible.
                containLayout.setVisibility(controlsVisible ? View.GONE : View.VISIBLE);
            });
            RelativeLayout layout = itemView.findViewById(R.id.image);
            FrameLayout layout2 = itemView.findViewById(R.id.video);
            mainImage = itemView.findViewById(R.id.imgMain);
            currentVideoView = itemView.findViewById(R.id.videoView);

            NodeModel storiesModel = nodes.get(position);
            boolean isVideo = storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().get__typename().equalsIgnoreCase("Video");
            if (!isVideo) {
                layout2.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).
                        load(storiesModel.getNodeDataModel().getAttachmentsList().get(0).getMediaDataModel().getPreviewImage().get("uri").getAsString())
                        .into(mainImage);
            } else {
                layout2.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
            }

            // Stored even for image pages, whose video layout is hidden; playVideo and pauseVideo
            // skip those by type.
            videoViews[position] = currentVideoView;

            ((ViewPager) container).addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
