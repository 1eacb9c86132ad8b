/*
 * Shows the shared status list full screen, one page per file, starting at the index chosen in
 * StatusAdapter. The inner adapter checks each page's file extension to decide whether to load an
 * image with Glide or keep a video view, and it records video views in videoViews by position.
 * Page selection, a delayed call after creation and onResume then pause the neighbouring videos
 * and start the current one. Tapping a page toggles the share and delete bar. Share hands the file
 * to a chooser through FileProvider, and a successful delete removes the file and its list entry
 * before leaving through the ad-gated back path.
 */
package com.dorronor.storysaver.My_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StatusAdapter;
import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Model.ModelStatus;
import com.dorronor.storysaver.My_UniversalVideoView.UniversalVideoView;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AllDownloadViewPager_Activity extends AppCompatActivity {

    /**
     * The same list object as StatusAdapter.statuses, so removing an entry here also removes it
     * there.
     */
    public ArrayList<ModelStatus> statuses;
    public ViewPager viewPager;

    public StatusPagerAdapter adapter;
    /**
     * Taken once in onCreate and not updated after a delete, unlike the adapter's getCount, which
     * reads the list size.
     */
    public int count;
    public int currentPosition;
    public UniversalVideoView[] videoViews;
    public ImageView shareButton, deleteButton;
    public Context context;
    public RaiseBaseApp app;
    /**
     * Time of the last accepted share click in elapsedRealtime milliseconds, used to drop repeat
     * clicks within one second.
     */
    public long lastClickTime = 0;
    public RelativeLayout controlsLayout;
    /**
     * Starts true while the bar starts hidden, so the first tap shows it: true with GONE becomes
     * VISIBLE and the flag turns false.
     */
    public boolean controlsVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_download_view_pager);
        context = this;
        app = (RaiseBaseApp) getApplicationContext();

        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("All Status");
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        statuses = StatusAdapter.statuses;
        count = statuses.size();
        currentPosition = StatusAdapter.selectedIndex;
        // Sized once from the list. An entry is filled only when instantiateItem builds a video page, and it
        // stays null for image pages.
        videoViews = new UniversalVideoView[count];
        deleteButton = findViewById(R.id.cvDelete);
        shareButton = findViewById(R.id.cvShare);
        adapter = new StatusPagerAdapter(statuses);
        viewPager = findViewById(R.id.pager2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);

        controlsLayout = findViewById(R.id.rvContain);
        controlsLayout.setVisibility(View.GONE);

        // The delay lets the pager build its pages first, since videoViews entries stay empty
        // until instantiateItem runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once for the starting page, because the page-change listener below is added
                // after setCurrentItem and so misses the initial page.
                pauseAdjacentVideos(AllDownloadViewPager_Activity.this, viewPager.getCurrentItem(), count);
            }
        }, 1000);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pauseAdjacentVideos(AllDownloadViewPager_Activity.this, position, count);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return; // Ignore click if it's less than 1000ms since the last one
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Reads the pager again rather than relying on currentPosition, which
                // onPageSelected does not update.
                currentPosition = viewPager.getCurrentItem();
                ModelStatus status = statuses.get(currentPosition);
                // Only .jpg and .mp4 files are shared, so .png, .jpeg and .gif pages do nothing
                // here.
                if (status.getFull_path().endsWith(".jpg")) {
                    shareFile("image/jpg", status.getFull_path());
                } else if (status.getFull_path().endsWith(".mp4")) {
                    shareFile("video/mp4", status.getFull_path());
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike share, the delete click has no one-second guard.
                currentPosition = viewPager.getCurrentItem();
                ModelStatus status = statuses.get(currentPosition);
                try {
                    deleteStatus(status.getFull_path(), currentPosition);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The 500 ms delay lets the pager build the current page and set its videoViews entry
        // before playVideoAt reads it.
        new Handler().postDelayed(() -> {
            playVideoAt(viewPager.getCurrentItem());
        }, 500);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through finishWithAd, which may show an interstitial first and then finish
        // this activity once the ad closes.
        app.finishWithAd(this);
    }

    /**
     * Static, so the activity is passed in. Only positions one step away are paused, and the
     * bounds checks keep indices between 0 and count - 1. Example with count 3 at position 0: the
     * left check is skipped, index 1 is paused if it holds a video, then position 0 plays.
     */
    public static void pauseAdjacentVideos(AllDownloadViewPager_Activity activity, int currentPosition, int count) {
        if (currentPosition > 0 && activity.videoViews[currentPosition - 1] != null) {
            activity.videoViews[currentPosition - 1].pause();
        }
        if (currentPosition < count - 1 && activity.videoViews[currentPosition + 1] != null) {
            activity.videoViews[currentPosition + 1].pause();
        }
        activity.playVideoAt(currentPosition);
    }

    public void deleteStatus(String filePath, int position) {
        File file = new File(filePath);
        // A missing file gives no toast and leaves the list unchanged.
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                // The pager is not refreshed after the removal; the screen is left through
                // onBackPressed instead.
                statuses.remove(position);
                Toast.makeText(context, "Delete Successfully", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                Toast.makeText(context, "Delete Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Expects videoViews[position] to have been set by instantiateItem for any path containing "mp4".
     */
    public final void playVideoAt(int position) {
        ModelStatus status = statuses.get(position);
        // Uses contains rather than the adapter's extension checks, so a page that is neither an
        // image nor contains mp4 gets a video view but is never played.
        if (status.getFull_path().contains("mp4")) {
            // Setting the path on each call reloads the video from the start.
            videoViews[position].setVideoPath(status.getFull_path());
            videoViews[position].start();
        }
    }

    /**
     * The page root from view_pager_item is cast to RelativeLayout in destroyItem and isViewFromObject; any other root
     * type throws ClassCastException.
     */
    public class StatusPagerAdapter extends PagerAdapter {
        public ArrayList<ModelStatus> items;
        public LayoutInflater inflater;

        public StatusPagerAdapter(ArrayList<ModelStatus> items) {
            this.items = items;
            inflater = getLayoutInflater();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false because the view is added to the container by hand,
            // at index 0, before it is returned.
            View view = inflater.inflate(R.layout.view_pager_item, container, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (controlsVisible) {
                        controlsLayout.setVisibility(View.VISIBLE);
                    } else {
                        controlsLayout.setVisibility(View.GONE);
                    }
                    controlsVisible = !controlsVisible;
                }
            });
            RelativeLayout imageLayout = view.findViewById(R.id.image);
            FrameLayout videoLayout = view.findViewById(R.id.video);


            UniversalVideoView videoView = view.findViewById(R.id.videoView);

            // Video is the default layout, and the image check below switches it when the path
            // ends in an image extension.
            videoLayout.setVisibility(view.VISIBLE);
            imageLayout.setVisibility(view.GONE);

            ImageView imageView = view.findViewById(R.id.imgMain);




            // Any ending other than these four is treated as video.
            if (items.get(position).getFull_path().endsWith(".jpg") || items.get(position).getFull_path().endsWith(".png") || items.get(position).getFull_path().endsWith(".jpeg") || items.get(position).getFull_path().endsWith(".gif")) {
                Log.d("LINKKKK", items.get(position).getFull_path());
                imageLayout.setVisibility(view.VISIBLE);
                videoLayout.setVisibility(View.GONE);

                Glide.with(AllDownloadViewPager_Activity.this).load(items.get(position).getFull_path()).into(imageView);

            }else {
                imageLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(view.VISIBLE);
                // Recorded so that pauseAdjacentVideos and playVideoAt can reach this page's
                // player by position.
                videoViews[position] = videoView;
            }

            ((ViewPager) container).addView(view, 0);
            // The returned view is the key object that isViewFromObject compares against and
            // destroyItem removes.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The videoViews entry for this position is left in place after the page is removed.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            // Reads the list size on each call, so it tracks removals, unlike the activity's
            // count.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            return v == ((RelativeLayout) object);
        }
    }

    public void shareFile(String type, String filepath) {
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for this app; getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        Uri imageUri = FileProvider.getUriForFile(
                AllDownloadViewPager_Activity.this,
                getPackageName() + ".fileprovider",
                new File(filepath)
        );

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        // Wrapped in a chooser so the user picks the receiving app each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
