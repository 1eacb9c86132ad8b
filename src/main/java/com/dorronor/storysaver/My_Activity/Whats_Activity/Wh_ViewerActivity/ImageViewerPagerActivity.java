/*
 * Shows the pictures listed in WhatsAppPictureAdapter's static mediaList as full-screen, swipeable
 * pages, opening at that adapter's clickedPosition, so the list must be filled before this
 * activity starts. A tap on any page shows or hides a controls bar. The bar's download button
 * copies the current page's file into a folder picked by the "type" intent extra and then passes
 * the copy to StoryHelper.scanFile. Its share button hands the file to other apps through a
 * FileProvider content URI. The inner adapter and the activity share controlsVisible and
 * controlsLayout.
 */
package com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.ads.AdBannerLoader;
import app.media.adapter.WhatsAppPictureAdapter;
import app.media.core.status.whatsapp.model.MediaItem;
import app.media.saver.download.StoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Image viewer pager activity.
 * Provides full-screen image viewing with download and share functionality for WhatsApp images.
 */
public class ImageViewerPagerActivity extends AppCompatActivity {
    
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public ImageView downloadButton;
    public ImageView shareButton;
    public RelativeLayout controlsLayout;
    public ArrayList<MediaItem> mediaList;
    /**
     * Starts as the clicked position, then is re-read from the pager on each button click because
     * the user may have swiped since opening.
     */
    public int currentPosition;
    public RaiseBaseApp app;
    /**
     * Stays empty unless the type extra is "0" or "2".
     */
    public String saveDirectory = "";
    public String sourceType = "";
    /**
     * True means the bar is hidden and the next tap will show it, so the flag is the inverse of
     * what is on screen.
     */
    public boolean controlsVisible = true;
    /**
     * The elapsedRealtime of the last share click that was accepted, used to drop repeat taps.
     */
    public long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        // Back is routed through the application's finishWithAd instead of super.onBackPressed,
        // and the header back arrow calls this too.
        app.finishWithAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer_pager);

        // Initialize ad components
        app = (RaiseBaseApp) getApplicationContext();

        View adViewLayout = findViewById(R.id.adView);
        AdBannerLoader adBuilder = new AdBannerLoader(this, adViewLayout);
        adBuilder.loadBannerAd();

        View nativeAdLayout = findViewById(R.id.adView1);
        AdBannerLoader adBuilder1 = new AdBannerLoader(this, nativeAdLayout);
        adBuilder1.loadNativeAd();

        // Initialize header views
        ImageView backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView titleView = findViewById(R.id.txt_title);
        titleView.setText("Whatsapp Image");

        // Get media list from adapter
        mediaList = WhatsAppPictureAdapter.mediaList;
        currentPosition = WhatsAppPictureAdapter.clickedPosition;

        // Get source type from intent
        Intent intent = getIntent();
        if (intent != null) {
            sourceType = intent.getStringExtra("type");
        }

        // Set save directory based on source type
        if (sourceType.equals("0")) {
            // "0" and "2" each choose their own fixed folder on primary external storage; the
            // folder is created on first save by copyFile.
            saveDirectory = "/storage/emulated/0/StorySaver/WhatsApp/";
        } else if (sourceType.equals("2")) {
            saveDirectory = "/storage/emulated/0/StorySaver/WhatsAppBusiness/";
        }

        // Initialize views
        downloadButton = findViewById(R.id.cvDownload);
        shareButton = findViewById(R.id.cvShare);
        controlsLayout = findViewById(R.id.rvContain);
        // Hidden at start, which matches controlsVisible being true.
        controlsLayout.setVisibility(View.GONE);

        // Setup ViewPager
        pagerAdapter = new ImagePagerAdapter(mediaList);
        viewPager = findViewById(R.id.pager2);
        viewPager.setAdapter(pagerAdapter);
        // This must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter or no pages.
        viewPager.setCurrentItem(currentPosition);

        // Setup button listeners
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = viewPager.getCurrentItem();
                MediaItem selectedItem = mediaList.get(currentPosition);
                String filePath = selectedItem.path;
                saveFileRecursively(filePath, saveDirectory);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: if the last accepted share was at 5000 ms, a tap at 5600 ms is ignored
                // (600 < 1000), and a tap at 6100 ms goes through.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                
                currentPosition = viewPager.getCurrentItem();
                MediaItem selectedItem = mediaList.get(currentPosition);
                
                // The check is case-sensitive, so a path ending in ".JPG" or ".png" shares
                // nothing.
                if (selectedItem.path.endsWith(".jpg")) {
                    shareFile("image/jpg", selectedItem.path);
                } else if (selectedItem.path.endsWith(".mp4")) {
                    shareFile("video/mp4", selectedItem.path);
                }
            }
        });
    }

    /**
     * Copies file from source to destination.
     */
    public void copyFile(File sourceFile, File destinationFile) throws IOException {
        // The parent folders must exist before FileOutputStream can open the target.
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }
        if (!destinationFile.exists()) {
            destinationFile.createNewFile();
        }
        try (FileChannel sourceChannel = new FileInputStream(sourceFile).getChannel();
                FileChannel destinationChannel = new FileOutputStream(destinationFile).getChannel()) {
            // Copies from position 0 for the full source size. FileOutputStream truncates an
            // existing target, so saving the same file again overwrites it.
            destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
            // The toast appears once per copied file, so saving a folder shows it for each file.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves file recursively to given directory.
     */
    public void saveFileRecursively(String sourcePath, String destinationDirPath) {
        // For a folder, each child is copied into a subfolder with the folder's own name. For
        // example, source /a/dir holding x.jpg with destination /s/ gives /s/dir/x.jpg. Any
        // exception stops the walk with a "Save Failed" toast, and copies already made stay in
        // place. If list() returns null, the loop throws and ends up in the same catch.
        try {
            File sourceFile = new File(sourcePath);
            File destinationFile = new File(destinationDirPath, sourceFile.getName());
            
            if (sourceFile.isDirectory()) {
                String[] children = sourceFile.list();
                for (String child : children) {
                    File childFile = new File(sourceFile, child);
                    saveFileRecursively(childFile.getPath(), destinationFile.getPath());
                }
            } else {
                copyFile(sourceFile, destinationFile);
            }
            
            // Runs for every destination, folders included, after their contents are copied.
            StoryHelper.scanFile(this, destinationFile);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares file using content URI.
     */
    public void shareFile(String mimeType, String filePath) {
        // The authority must match a provider registered as the package name plus ".fileprovider".
        // getUriForFile throws IllegalArgumentException for paths outside that provider's
        // configured roots.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath));
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType(mimeType);
        shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Adapter for image viewing in pager.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * The same list object the activity reads from, so both index the same items.
         */
        public ArrayList<MediaItem> items;
        public LayoutInflater inflater;

        public ImagePagerAdapter(ArrayList<MediaItem> items) {
            this.items = items;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Both this cast and the one in destroyItem require the root of view_pager_item to be a
            // RelativeLayout, or a ClassCastException results.
            return view == (RelativeLayout) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the view is added to the pager by hand below.
            View imageView = inflater.inflate(R.layout.view_pager_item, container, false);
            // Tapping the page toggles the controls bar
            imageView.setOnClickListener(new View.OnClickListener() {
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
            
            // Every page is treated as a picture, so the video frame is always hidden here.
            ImageView photoView = imageView.findViewById(R.id.imgMain);
            RelativeLayout imageLayout = imageView.findViewById(R.id.image);
            FrameLayout videoLayout = imageView.findViewById(R.id.video);
            
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            
            MediaItem mediaItem = items.get(position);
            // Glide loads the file path through the application context, so the load follows the
            // application's lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(mediaItem.path).into(photoView);
            
            ((ViewPager) container).addView(imageView, 0);
            // The returned view is the key that isViewFromObject and destroyItem receive later.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
