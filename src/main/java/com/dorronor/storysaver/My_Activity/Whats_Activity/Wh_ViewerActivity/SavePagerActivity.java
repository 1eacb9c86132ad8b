/*
 * Shows the saved media in SavedPictureAdapter's static mediaList as full-screen pages, opening at
 * its clickedPosition. Pictures are loaded with Glide and videos go into a UniversalVideoView.
 * Each page the adapter builds stores its video view in videoViews at its position. Page
 * selection, a one-second task after setup, and onResume use that array to play the shown page's
 * video and pause the pages beside it. Share sends the current file through a FileProvider URI,
 * and delete removes the file and its list entry, then leaves through onBackPressed. A tap on a
 * page toggles the controls bar, whose state the activity and adapter share.
 */
package com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity;

import android.content.ActivityNotFoundException;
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

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_UniversalVideoView.UniversalVideoView;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.ads.AdBannerLoader;
import app.media.adapter.SavedPictureAdapter;
import app.media.core.status.whatsapp.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Save pager activity.
 * Provides full-screen viewing of saved WhatsApp media with share and delete functionality.
 */
public class SavePagerActivity extends AppCompatActivity {
    
    public ViewPager viewPager;
    public SavePagerAdapter pagerAdapter;
    public ImageView shareButton;
    public ImageView deleteButton;
    public RelativeLayout controlsLayout;
    public List<MediaItem> mediaList;
    public int currentPosition;
    public Context context;
    /**
     * Overwritten by every page the adapter builds, so it holds the image of the last page
     * created, which may not be the page on screen.
     */
    public ImageView mainImage;
    /**
     * The list size taken once in onCreate; it also fixes the length of videoViews.
     */
    public int count;
    /**
     * A slot stays null until its page is built. Picture pages also fill their slot, with a hidden
     * view that has no video path set. Destroyed pages keep their entry.
     */
    public UniversalVideoView[] videoViews;
    public RaiseBaseApp app;
    public boolean controlsVisible = true;
    public long lastClickTime = 0;

    /**
     * The path test is a substring match, so "mp4" anywhere in the path counts. A null slot, from
     * a page not yet built, makes this do nothing.
     */
    public final void startVideoAt(int position) {
        if (mediaList.get(position).path.contains("mp4") && videoViews[position] != null) {
            videoViews[position].start();
        }
    }

    /**
     * Uses the same path test and null check as startVideoAt.
     */
    public final void pauseVideoAt(int position) {
        if (mediaList.get(position).path.contains("mp4") && videoViews[position] != null) {
            videoViews[position].pause();
        }
    }

    @Override
    public void onBackPressed() {
        app.finishWithAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pager);
        context = this;

        // Initialize ad components
        app = (RaiseBaseApp) getApplicationContext();

        View adViewLayout = findViewById(R.id.adView);
        AdBannerLoader adBuilder = new AdBannerLoader(this, adViewLayout);
        adBuilder.loadBannerAd();
        
        View nativeAdLayout = findViewById(R.id.adView1);
        AdBannerLoader adBuilder1 = new AdBannerLoader(this, nativeAdLayout);
        adBuilder1.loadNativeAd();

        // Initialize header views
        TextView titleView = findViewById(R.id.txt_title);
        titleView.setText("Whatsapp Status");
        
        ImageView backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Get media list from adapter
        mediaList = SavedPictureAdapter.mediaList;
        count = mediaList.size();
        currentPosition = SavedPictureAdapter.clickedPosition;
        // One slot per item, indexed by pager position.
        videoViews = new UniversalVideoView[count];

        // Initialize views
        shareButton = findViewById(R.id.cvShare);
        deleteButton = findViewById(R.id.cvDelete);
        controlsLayout = findViewById(R.id.rvContain);
        controlsLayout.setVisibility(View.GONE);

        // Setup ViewPager
        pagerAdapter = new SavePagerAdapter((ArrayList<MediaItem>) mediaList);
        viewPager = findViewById(R.id.pager2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

        // Pause neighbouring videos and start the current one
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int current = viewPager.getCurrentItem();
                if (current > 0) {
                    pauseVideoAt(current - 1);
                }
                if (current < (count - 1)) {
                    pauseVideoAt(current + 1);
                }
                startVideoAt(current);
            }
        }, 1000);

        // Setup page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Plays the video on the shown page and pauses its neighbours
            @Override
            public void onPageSelected(int position) {
                // Example: selecting page 2 of 5 pauses pages 1 and 3 and starts page 2; the
                // bounds checks skip neighbours past either end.
                int current = position;
                if (current > 0) {
                    pauseVideoAt(current - 1);
                }
                if (current < (count - 1)) {
                    pauseVideoAt(current + 1);
                }
                startVideoAt(current);
            }
        });

        // Setup button listeners
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    currentPosition = viewPager.getCurrentItem();
                    MediaItem selectedItem = mediaList.get(currentPosition);
                    String filePath = selectedItem.path;
                    // On success this removes the entry and closes the screen, so the pager is
                    // never redrawn without the item.
                    deleteFile(filePath, currentPosition);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                
                currentPosition = viewPager.getCurrentItem();
                MediaItem selectedItem = mediaList.get(currentPosition);
                String filePath = selectedItem.path;
                // The URI is built on every accepted click, even for paths that match neither
                // check below.
                Uri fileUri = FileProvider.getUriForFile(SavePagerActivity.this, getPackageName() + ".fileprovider", new File(filePath));
                
                // The path is lower-cased first, so ".JPG" matches too; a path containing neither
                // ".jpg" nor ".mp4" shares nothing.
                if (filePath.toLowerCase().contains(".jpg")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    try {
                        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SavePagerActivity.this, "No application found to open this file.", Toast.LENGTH_LONG).show();
                    }
                } else if (filePath.toLowerCase().contains(".mp4")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    try {
                        startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(SavePagerActivity.this, "No application found to open this file.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the current page's video half a second after returning to the screen;
        // neighbours are not paused here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startVideoAt(viewPager.getCurrentItem());
            }
        }, 500);
    }

    /**
     * Deletes file from storage.
     */
    public void deleteFile(String filePath, int position) {
        // A missing file does nothing and shows no message. On success, the entry is removed from
        // the list object shared with SavedPictureAdapter, so that list shrinks as well.
        File file = new File(filePath);
        if (file.exists()) {
            if (file.delete()) {
                mediaList.remove(position);
                Toast.makeText(context, "Delete Successfully", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                Toast.makeText(context, "Delete Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter for saved media viewing in pager.
     */
    public class SavePagerAdapter extends PagerAdapter {
        public ArrayList<MediaItem> items;
        public LayoutInflater inflater;

        /**
         * Holds the same list object as the activity's mediaList.
         */
        public SavePagerAdapter(ArrayList<MediaItem> items) {
            this.items = items;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (RelativeLayout) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = inflater.inflate(R.layout.view_pager_item, container, false);
            
            // Tapping the page toggles the controls bar
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlsVisible) {
                        controlsLayout.setVisibility(View.VISIBLE);
                        controlsVisible = false;
                    } else {
                        controlsLayout.setVisibility(View.GONE);
                        controlsVisible = true;
                    }
                }
            });
            
            RelativeLayout imageLayout = pageView.findViewById(R.id.image);
            FrameLayout videoLayout = pageView.findViewById(R.id.video);
            // Updates the activity-wide field described at its declaration.
            mainImage = pageView.findViewById(R.id.imgMain);
            UniversalVideoView videoView = pageView.findViewById(R.id.videoView);
            
            MediaItem mediaItem = items.get(position);
            // A path containing "mp4" anywhere is shown as a video, and all other paths as
            // pictures.
            if (!mediaItem.path.contains("mp4")) {
                videoLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                Log.e("Story", "Image");
                Glide.with(getApplicationContext()).load(mediaItem.path).into(mainImage);
            } else {
                Log.e("Story", "Video");
                videoLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                // Only the path is set here; playback starts through startVideoAt.
                videoView.setVideoPath(mediaItem.path);
            }
            
            // Stored for every page, pictures included, so startVideoAt relies on its own path
            // check to skip picture pages.
            videoViews[position] = videoView;
            ((ViewPager) container).addView(pageView, 0);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's entry in videoViews is not cleared when the page is removed.
            container.removeView((RelativeLayout) object);
        }
    }
}
