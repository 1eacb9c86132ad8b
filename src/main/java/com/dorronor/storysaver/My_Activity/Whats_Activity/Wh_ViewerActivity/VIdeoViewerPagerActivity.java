/*
 * Shows the WhatsApp video list held in WhatsAppVideoAdapter's static fields as a swipeable pager,
 * opening at the clicked position and playing the video of the page in view. As the adapter
 * inflates each page, it stores that page's video view in videoViews by position. onPageSelected
 * runs on every page change and once, a second after creation. It pauses the two neighbouring
 * views and starts the selected one, and onResume restarts the current page after half a second.
 * Download copies the current item's file into a folder chosen from the "type" intent extra, and
 * share sends it through a FileProvider URI.
 */
package com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity;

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

import app.ads.AdBannerLoader;
import app.media.core.status.whatsapp.model.MediaItem;

import app.media.adapter.WhatsAppVideoAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class VIdeoViewerPagerActivity extends AppCompatActivity {

    public ArrayList<MediaItem> mediaItems;
    /**
     * Indexed like mediaItems. An entry stays null until the adapter instantiates that page, which
     * is why onPageSelected checks the neighbours for null.
     */
    public UniversalVideoView[] videoViews;
    public ImageView downloadButton, shareButton;
    /**
     * Starts as the clicked position and is then reassigned from the pager on each download or
     * share click.
     */
    public int currentPosition;
    public int itemCount;
    /**
     * Stays empty unless the type extra is "0" or "2".
     */
    public String savePath = "";
    public String type = "";
    public RelativeLayout controlsLayout;
    public RaiseBaseApp baseApp;
    /**
     * Starts true while controlsLayout is hidden, so true means the next tap on a page shows the
     * controls and false means it hides them.
     */
    public boolean controlsVisible = true;
    /**
     * Elapsed-realtime of the last accepted share click; the initial 0 lets the first click
     * through.
     */
    public long lastClickTime = 0;
    public ViewPagerAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back, from the system or the header arrow, is routed through the application's
        // finishWithAd.
        baseApp.finishWithAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer_pager);
        // The cast throws ClassCastException unless the application object is a RaiseBaseApp.
        baseApp = (RaiseBaseApp) getApplicationContext();

        View adView = findViewById(R.id.adView);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this, adView);
        adBannerLoader.loadPrimaryAd();

        View adViewTop = findViewById(R.id.adView1);
        AdBannerLoader adBannerLoaderTop = new AdBannerLoader(this, adViewTop);
        adBannerLoaderTop.loadSecondaryAd();

        TextView title = findViewById(R.id.txt_title);
        title.setText("Whatsapp Video");
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shares the adapter's list reference, so both see the same list. itemCount and the length
        // of videoViews are fixed here from its current size.
        mediaItems = WhatsAppVideoAdapter.mediaList;
        itemCount = mediaItems.size();
        currentPosition = WhatsAppVideoAdapter.clickedPosition;
        videoViews = new UniversalVideoView[itemCount];

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        }
        // "0" selects the WhatsApp folder and "2" the WhatsAppBusiness folder; any other value
        // leaves savePath empty.
        if (type.equals("0")) {
            savePath = "/storage/emulated/0/StorySaver/WhatsApp/";
        } else if (type.equals("2")) {
            savePath = "/storage/emulated/0/StorySaver/WhatsAppBusiness/";
        }
        downloadButton = findViewById(R.id.cvDownload);
        shareButton = findViewById(R.id.cvShare);
        controlsLayout = findViewById(R.id.rvContain);
        // Controls start hidden, which matches controlsVisible starting true.
        controlsLayout.setVisibility(View.GONE);
        adapter = new ViewPagerAdapter(mediaItems);
        viewPager = findViewById(R.id.pager2);
        viewPager.setAdapter(adapter);
        // The page-change listener is only added below, so this initial selection fires no
        // callback; the delayed call that follows plays the first page once the pager has had time
        // to create its views.
        viewPager.setCurrentItem(currentPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(VIdeoViewerPagerActivity.this, viewPager.getCurrentItem(), itemCount);
            }
        }, 1000);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                VIdeoViewerPagerActivity.onPageSelected(VIdeoViewerPagerActivity.this, position, itemCount);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager rather than currentPosition, because the field is only refreshed
                // on clicks, not on swipes.
                currentPosition = viewPager.getCurrentItem();
                MediaItem item = mediaItems.get(currentPosition);
                copyToDirectory(item.path, savePath);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime2 = SystemClock.elapsedRealtime();
                // ignore the click if it occurred within 1000ms of the last click
                if ((clickTime2 - lastClickTime) < 1000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                // Same reasoning as download: the shared item is whatever page is on screen now.
                currentPosition = viewPager.getCurrentItem();
                MediaItem mediaItem = mediaItems.get(currentPosition);
                // Only paths ending in ".jpg" or ".mp4" are shared; any other ending makes the
                // click do nothing.
                if (mediaItem.path.endsWith(".jpg")) {
                    shareFile("image/jpg", mediaItem.path);
                } else if (mediaItem.path.endsWith(".mp4")) {
                    shareFile("video/mp4", mediaItem.path);
                }
            }
        });

    }

    /**
     * Builds one page per media item, always in video mode. Each page toggles the activity's
     * controls on tap and records its video view in videoViews.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        public ArrayList<MediaItem> items;
        public LayoutInflater inflater;

        public ViewPagerAdapter(ArrayList<MediaItem> items) {
            this.items = items;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as the key, so a page matches only
            // its own object; the cast expects view_pager_item's root to be a RelativeLayout.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.view_pager_item, container, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlsVisible) {
                        controlsLayout.setVisibility(View.VISIBLE);
                        controlsVisible = false;
                    } else {
                        controlsLayout.setVisibility(View.GONE);
                        controlsVisible = true;
                    }
                }
            });

            RelativeLayout rlImage = itemView.findViewById(R.id.image);
            FrameLayout rlVideo = itemView.findViewById(R.id.video);
            UniversalVideoView videoView = itemView.findViewById(R.id.videoView);

            // The video container is shown and the image container hidden for every item, whatever
            // its extension.
            rlVideo.setVisibility(View.VISIBLE);
            rlImage.setVisibility(View.GONE);
            // Overwritten whenever a position is instantiated again, so the slot refers to the
            // latest view for that page.
            videoViews[position] = videoView;
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    public ViewPager viewPager;

    /**
     * Loads and starts only items whose path contains "mp4" anywhere; other items are left as they
     * are. The page at position must already be instantiated, since its slot is used without a
     * null check.
     */
    public final void playVideoAt(int position) {
        MediaItem item = mediaItems.get(position);

        if (item.path.contains("mp4")) {
            videoViews[position].setVideoPath(item.path);
            videoViews[position].start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deferred half a second so the pager has laid out the current page before its video view
        // is used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideoAt(viewPager.getCurrentItem());
            }
        }, 500);
    }

    // pauses the neighbouring pages and plays the selected one
    public static void onPageSelected(VIdeoViewerPagerActivity activity, int position, int itemCount) {
        // For example, with 5 items, position 3 pauses 2 and 4, position 0 pauses only 1, and
        // position 4 pauses only 3. Pages further away are not paused here.
        if (position > 0) {
            int backPosition = position - 1;
            if (activity.videoViews[backPosition] != null) {
                activity.videoViews[backPosition].pause();
            }
        }
        if (position < itemCount - 1) {
            int fwdPosition = position + 1;
            if (activity.videoViews[fwdPosition] != null) {
                activity.videoViews[fwdPosition].pause();
            }
        }
        activity.playVideoAt(position);
    }

    public void copyFile(File src, File dst) throws IOException {
        // Creates the save folder on the first save into it.
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }
        try (FileChannel in = new FileInputStream(src).getChannel();
             FileChannel out = new FileOutputStream(dst).getChannel()) {
            // Copies in.size() bytes from offset 0. FileOutputStream truncates an existing dst, so
            // saving the same file again overwrites it, and the success toast shows only if the
            // transfer didn't throw.
            out.transferFrom(in, 0, in.size());
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies fileToCopy into newDestination under its own name, for example "/x/a.mp4" with
     * ".../WhatsApp/" gives ".../WhatsApp/a.mp4". Directories recurse into newDestination/dirName.
     * A failed save is printed and shown as "Save Failed".
     */
    public void copyToDirectory(String fileToCopy, String newDestination) {
        try {
            File sourceFile = new File(fileToCopy);
            // Despite its name, this is the destination path for the copied file or folder, named
            // after the source.
            File targetDirectory = new File(newDestination, sourceFile.getName());
            if (sourceFile.isDirectory()) {
                String[] files = sourceFile.list();
                // Each child goes into newDestination/dirName, so the tree is rebuilt one level
                // per recursive call.
                for (String file : files) {
                    String srcFile = new File(sourceFile, file).getPath();
                    String dstFile = targetDirectory.getPath();
                    copyToDirectory(srcFile, dstFile);
                }
            } else {
                copyFile(sourceFile, targetDirectory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareFile(String fileType, String file) {
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException unless a matching provider declares a path that covers this
        // file.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(file));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(fileType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
