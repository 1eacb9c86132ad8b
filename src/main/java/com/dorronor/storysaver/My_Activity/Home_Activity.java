/*
 * Home screen that takes an Instagram or Facebook post link and starts a media download. The link
 * can come from the text box, a share or notification intent extra, or the "copiedLink" extra. The
 * screen also routes taps to the status, login and downloads screens. handleUrl checks the host.
 * Instagram links go to loadStoryJson, which fetches JSON through the shared StoryFetcher with a
 * cookie built from saved preferences, and StoryObserver picks the media URL from the parsed
 * response. Facebook links go to StoryPageTask, which loads the page with Jsoup and reads its
 * og:video tag. Both paths hand the URL and a name from the file-name helpers to
 * StoryHelper.download, using videoUrl and imageUrl as scratch fields that are reset to empty
 * afterwards.
 */
package com.dorronor.storysaver.My_Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbUserList_Activity;
import com.dorronor.storysaver.My_Activity.Fb_Activity.LoginWithFB_Activity;
import com.dorronor.storysaver.My_Activity.Insta_Activity.InstaUserList_Activity;
import com.dorronor.storysaver.My_Activity.Insta_Activity.LoginMain_Activity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.WhatsappStatus_Activity;
import com.dorronor.storysaver.My_Model.Edge;
import com.dorronor.storysaver.My_Model.EdgeSidecarToChildren;
import com.dorronor.storysaver.My_Model.ResponseModel;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBannerLoader;
import app.ads.AppConfig;
import app.media.saver.download.StoryHelper;
import app.media.saver.home.CancelClickListener;
import app.media.saver.home.ClipChangeListener;
import app.media.saver.home.TouchListener;
import app.media.saver.home.TypeHolder;
import app.media.saver.home.UpdateClickListener;
import app.ui.util.ThemeUtils;
import app.media.saver.home.instagram.session.InstaSession;
import app.network.StoryFetcher;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Acts as the click listener for every button it binds, and onClick dispatches by view id.
 * onCreate must run before any other method, since it binds the views and sets downloader and
 * clipboard.
 */
public class Home_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Points at the StoryFetcher singleton once onCreate has run. loadStoryJson sends no request
     * while it is still null.
     */
    public StoryFetcher downloader;
    public RelativeLayout navLayout;
    public ImageView drawerButton;
    public ConstraintLayout mainLayout;
    public ImageView rateButton;
    public ImageView shareButton;
    public ImageView contactButton;
    /**
     * Holds the chosen video URL only between picking it and calling StoryHelper.download, then is
     * set back to empty.
     */
    public String videoUrl;
    public String imageUrl;
    /**
     * In onCreate these are checked again for each intent extra, and requested with request code 1
     * when either is missing.
     */
    public String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public LinearLayout statusLayout;
    public LinearLayout videoLayout;
    public EditText urlInput;
    public ImageView downloadButton;
    public ImageView helpButton;
    public ImageView statusTab;
    public ImageView videoTab;
    public TextView titleText;
    /**
     * Set to each intent extra key in turn in onCreate, so after the loop it holds the last key
     * read.
     */
    public String extraKey = "";
    public ImageView whatsappButton;
    public ImageView facebookButton;
    public ImageView instagramButton;
    public ImageView downloadsButton;
    public ImageView loginFacebookButton;
    public ImageView loginInstagramButton;
    public ImageView loginDownloadButton;
    /**
     * Kept as fields so that onDestroy removes the same listener object that onCreate added.
     */
    public ClipboardManager clipboard;
    public ClipChangeListener clipListener;
    /**
     * Comes from the "copiedLink" intent extra and is null when that extra is absent.
     */
    public String copiedLink = "";
    public RaiseBaseApp baseApp;
    public ImageView cancelButton;

    /**
     * The same observer object is passed to every downloader.fetchStories call made by
     * loadStoryJson.
     */
    public StoryObserver responseCallback = new StoryObserver();

    /**
     * Receives the JSON body of an Instagram post. onNext, onComplete and onError each hide the
     * progress that loadStoryJson showed.
     */
    public class StoryObserver extends DisposableObserver<JsonObject> {

        @Override
        public void onComplete() {
            StoryHelper.hideProgress();
        }

        @Override
        public void onNext(JsonObject jsonObject) {
            // Progress is hidden before parsing, so a parse failure caught below does not leave
            // the progress on screen.
            StoryHelper.hideProgress();
            try {
                Log.e("onNext: ", jsonObject.toString());
                // The Type read from TypeHolder tells Gson to build a ResponseModel from the JSON
                // text.
                Type type = new TypeHolder(this).type;
                ResponseModel responseModel = new Gson().fromJson(jsonObject.toString(), type);
                // When the response has a sidecar field, each child edge is handled in turn.
                // Otherwise the single shortcode_media item is read. A missing graphql or
                // shortcode_media throws NullPointerException, which the catch below logs.
                EdgeSidecarToChildren edgeSidecarToChildren = responseModel.getGraphql().getShortcode_media().getEdge_sidecar_to_children();
                if (edgeSidecarToChildren != null) {
                    List<Edge> postList = edgeSidecarToChildren.getEdges();
                    // Each edge gets its own download call. A post with two images and one video
                    // triggers three calls, and the text box is cleared after each.
                    for (int i = 0; i < postList.size(); i++) {
                        if (postList.get(i).getNode().isIs_video()) {
                            videoUrl = postList.get(i).getNode().getVideo_url();
                            // The file name is the last path segment of the video URL, so a path
                            // ending /v/clip.mp4 gives clip.mp4.
                            StoryHelper.download(videoUrl, Home_Activity.this, getFileNameFromUrl(videoUrl));
                            urlInput.setText("");
                            videoUrl = "";
                        } else {
                            // The last display resource is used as the image to download
                            imageUrl = postList.get(i).getNode().getDisplay_resources().get(postList.get(i).getNode().getDisplay_resources().size() - 1).getSrc();
                            StoryHelper.download(imageUrl, Home_Activity.this, getImageFileName(imageUrl));
                            imageUrl = "";
                            urlInput.setText("");
                        }
                    }
                } else {
                    // A single-item post is a video or an image depending on the is_video flag of
                    // shortcode_media.
                    if (responseModel.getGraphql().getShortcode_media().isIs_video()) {
                        videoUrl = responseModel.getGraphql().getShortcode_media().getVideo_url();
                        StoryHelper.download(videoUrl, Home_Activity.this, getFileNameFromUrl(videoUrl));
                        videoUrl = "";
                    } else {
                        imageUrl = responseModel.getGraphql().getShortcode_media().getDisplay_resources().get(responseModel.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getSrc();
                        StoryHelper.download(imageUrl, Home_Activity.this, getImageFileName(imageUrl));
                        imageUrl = "";
                    }
                    // The text box is cleared once, after either branch has started its download.
                    urlInput.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Network or conversion errors from the fetch end here. Progress is hidden and the error
         * is only logged.
         */
        @Override
        public void onError(Throwable ex) {
            StoryHelper.hideProgress();
            ex.printStackTrace();
        }
    };

    /**
     * Loads a Facebook page off the main thread with Jsoup, then downloads the video named in its
     * og:video meta tag on the main thread. Expects exactly one URL in param[0].
     */
    public class StoryPageTask extends AsyncTask<String, Void, Document> {
        public Document document;

        @Override
        public Document doInBackground(String... param) {
            try {
                // If the fetch throws IOException, the document field is still null, so null is
                // returned and onPostExecute takes its NullPointerException path.
                this.document = Jsoup.connect(param[0]).get();
                return this.document;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ContentValues", "doInBackground: Error");
                return this.document;
            }
        }

        @Override
        public void onPreExecute() {
            // Progress is shown before the background fetch starts. onPostExecute hides it whether
            // or not a document arrived.
            StoryHelper.showProgress(Home_Activity.this);
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Document result) {
            StoryHelper.hideProgress();
            try {
                // last() takes the final og:video tag when several exist. With none, or with a
                // null document, a NullPointerException is thrown, caught below, and nothing
                // downloads.
                videoUrl = result.select("meta[property=\"og:video\"]").last().attr("content");
                Log.e("onPostExecute: ", videoUrl);
                // An empty content attribute means there is no video. The method returns without
                // clearing the text box.
                if (videoUrl.equals("")) {
                    return;
                }
                try {
                    // getVideoFileName always adds .mp4, so a path ending /x/clip gives clip.mp4.
                    StoryHelper.download(videoUrl, Home_Activity.this, getVideoFileName(videoUrl));
                    videoUrl = "";
                    urlInput.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Posts a high-priority notification showing the copied text, but only when it contains
     * instagram.com or facebook.com. Other text is ignored. Tapping it reopens this activity with
     * the text under the "Notification" extra, which the extras loop in onCreate handles.
     */
    public void showCopiedNotification(String str) {
        if (str.contains("instagram.com") || str.contains("facebook.com")) {
            Intent intent = new Intent(this, Home_Activity.class);
            // CLEAR_TOP removes any activities above an existing Home_Activity in the task, so the
            // link lands on that instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Notification", str);
            // FLAG_UPDATE_CURRENT puts this link into a pending intent that still exists.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O onward. Creating one again with the
            // same id does not reset the user's settings for it, so it is done on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.app_name), getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The builder's channel id is the same app_name string used as the channel id above. A
            // different value would leave the notification without a channel on Android O and
            // later.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.app_name));
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.ic_download_icon);
            mBuilder.setColor(getResources().getColor(R.color.black));
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_download_icon);
            mBuilder.setLargeIcon(icon);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setContentTitle("Copied text");
            mBuilder.setContentText(str);
            mBuilder.setChannelId(getResources().getString(R.string.app_name));
            // The same pending intent is given as the full-screen intent, with the high-priority
            // flag set to true.
            mBuilder.setFullScreenIntent(contentIntent, true);
            // The fixed id 1 means each new copied link replaces the previous notification instead
            // of adding another.
            notificationManager.notify(1, mBuilder.build());
        }
    }

    /**
     * Double-back-to-exit flag. It is true for 2000 ms after a back press that did not exit.
     */
    public boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // The drawer is closed on any back press, including the first press that only starts the
        // exit window.
        if (navLayout.getVisibility() == View.VISIBLE) {
            navLayout.setVisibility(View.GONE);
        }
        if (exitPending) {

            // A second press inside the window is handed to the default back handling.
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Handler() binds to the looper of the calling thread, here the main thread. Presses at 0
        // s and 1.5 s exit. Presses at 0 s and 2.5 s each only show the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // The clipboard outlives this screen, so the screen's listener is taken off it.
        if (clipboard != null) {
            clipboard.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }


    public final void handleUrl(String url) {
        try {
            // The download directory is created before either fetch path starts.
            if (!StoryHelper.rootDir.exists()) {
                StoryHelper.rootDir.mkdirs();
            }
            URL link = new URL(url);
            String host = link.getHost();
            Log.e("initViews: ", host);
            if (host.equals("www.instagram.com")) {
                loadStoryJson(url);
            } else if (host.contains("facebook.com")) {
                // The page fetch runs on the AsyncTask executor. Results come back to
                // onPostExecute on the main thread.
                new StoryPageTask().execute(new String[]{url});
            } else {
                Toast.makeText(getApplicationContext(), "Enter Valid Url", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a link without a scheme passes Patterns.WEB_URL but not new URL()
            Toast.makeText(getApplicationContext(), "Enter Valid Url", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the link from its scheme, authority, path and fragment with a null query. A path
     * /p/ABC/ with query igshid=xyz keeps only the scheme, host and /p/ABC/ before the JSON query
     * is appended.
     */
    public final void loadStoryJson(String str) {
        URI uriFormat = null;
        String storyUrl = "";
        try {
            URI uri = new URI(str);
            uriFormat = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment());
            storyUrl = uriFormat.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Enter Valid Url", Toast.LENGTH_LONG).show();
        }
        // Asks for the JSON form of the post page
        storyUrl = storyUrl + "?__a=1";
        try {
            // The StoryHelper constructor runs before StoryHelper.context is read on the next
            // line.
            new StoryHelper(Home_Activity.this);
            // getActiveNetworkInfo returns null when there is no network. Both null and a
            // not-connected network lead to the toast.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) StoryHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                if (downloader != null) {

                    StoryHelper.showProgress(Home_Activity.this);
                    // The cookie has the form "ds_user_id=<userid>; sessionid=<sessionid>", built
                    // from saved preferences. The parsed result arrives in responseCallback.
                    downloader.fetchStories(responseCallback, storyUrl, "ds_user_id=" + ThemeUtils.getSavedPreference(Home_Activity.this, "userid") + "; sessionid=" + ThemeUtils.getSavedPreference(Home_Activity.this, "sessionid"));
                }
            } else {
                Toast.makeText(this, "Network Connection Not found..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or every view lookup returns null.
        setContentView(R.layout.activity_home);
        final View adContainer = findViewById(R.id.adView);
        // The banner loads into the adView container. The app object is then asked to load its two
        // ads and two interstitials.
        new AdBannerLoader(this, adContainer).load();
        baseApp = (RaiseBaseApp) getApplicationContext();
        baseApp.loadFirstAd();
        baseApp.loadFirstInterstitial();
        baseApp.loadSecondAd();
        baseApp.loadSecondInterstitial();

        // If either storage permission is missing, both are requested together with request code
        // 333.
        int write_permission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        int read_permission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
        boolean permissionsGranted = write_permission == PackageManager.PERMISSION_GRANTED
                && read_permission == PackageManager.PERMISSION_GRANTED;
        if (permissionsGranted) {
            Toast.makeText(baseApp, "Permission Granted..", Toast.LENGTH_SHORT).show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 333);
        }

        this.titleText = findViewById(R.id.txt_title);
        this.videoLayout = findViewById(R.id.linear_video);
        this.statusLayout = findViewById(R.id.linear_status);
        RelativeLayout linear_edit = findViewById(R.id.linear_edittext);
        mainLayout = findViewById(R.id.main_cons);
        this.statusTab = findViewById(R.id.img_status);
        this.videoTab = findViewById(R.id.img_video);
        this.whatsappButton = findViewById(R.id.img_whatsapp);
        this.facebookButton = findViewById(R.id.img_facebook);
        this.instagramButton = findViewById(R.id.img_instagram);
        this.downloadsButton = findViewById(R.id.img_download);
        this.loginFacebookButton = findViewById(R.id.img_login_facebook);
        this.loginInstagramButton = findViewById(R.id.img_login_instagram);
        this.loginDownloadButton = findViewById(R.id.img_login_download);
        cancelButton = findViewById(R.id.imgCancel);
        this.downloadButton = findViewById(R.id.btn_download);
        this.helpButton = findViewById(R.id.img_help);
        this.urlInput = findViewById(R.id.edittext);
        drawerButton = findViewById(R.id.img_drawer);
        navLayout = findViewById(R.id.rel_nav);
        shareButton = findViewById(R.id.img_share);
        rateButton = findViewById(R.id.img_rate);
        contactButton = findViewById(R.id.img_contact);

        // Every bound button shares this activity as its listener, and onClick tells them apart by
        // id.
        statusTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        downloadsButton.setOnClickListener(this);
        loginFacebookButton.setOnClickListener(this);
        loginInstagramButton.setOnClickListener(this);
        loginDownloadButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        String oldappVersion = "";
        try {
            oldappVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The update dialog shows only when AppConfig.latestVersion is non-empty and differs from
        // the installed versionName. If the lookup failed, oldappVersion stays "", so any
        // non-empty latestVersion shows it.
        if (oldappVersion.equals(AppConfig.latestVersion) || AppConfig.latestVersion.isEmpty()) {
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            View rateDialogView = inflater.inflate(R.layout.diag_app_update, null);
            AlertDialog.Builder alertLocationBuilder = new AlertDialog.Builder(this);
            alertLocationBuilder.setView(rateDialogView);
            final AlertDialog locationAlertDialog = alertLocationBuilder.create();
            // Touches outside do not dismiss the dialog. Only its update and cancel controls act
            // on it.
            locationAlertDialog.setCanceledOnTouchOutside(false);
            TextView llUpdate = rateDialogView.findViewById(R.id.llUpdate);
            ImageView llCancle = rateDialogView.findViewById(R.id.llCancle);

            llUpdate.setOnClickListener(new UpdateClickListener(this));

            llCancle.setOnClickListener(new CancelClickListener(this, locationAlertDialog));
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            locationAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            locationAlertDialog.show();
        }

        getSharedPreferences(getResources().getString(R.string.pref_appname), 0);
        new ProgressDialog(this);
        // The StoryFetcher singleton is created once per process. Its activity field is pointed at
        // the newest Home_Activity on each onCreate.
        if (StoryFetcher.instance == null) {
            StoryFetcher.instance = new StoryFetcher();
        }
        StoryFetcher.activity = this;
        downloader = StoryFetcher.instance;
        clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every extra key is treated as a possible link. Each switches to the video tab, reads the
        // key's string value and checks storage permissions. Only text containing facebook.com or
        // instagram.com then gets the same checks as the download button.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                showVideoTab();
                extraKey = key;
                String finalUrl = getIntent().getExtras().getString(extraKey);
                if (extraKey.equals("android.intent.extra.TEXT")) {
                    String text = getIntent().getExtras().getString(extraKey);
                }
                String[] permissions = storagePermissions;
                boolean ok = true;
                // Before Android M, permissions are granted at install, so ok stays true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            ok = false;
                            break;
                        }
                    }
                }

                // With permissions granted, the link is put in the box and validated there, so a
                // failed fetch leaves it visible for a retry.
                if (ok) {
                    if (finalUrl.contains("facebook.com") || finalUrl.contains("instagram.com")) {
                        urlInput.setText(finalUrl);
                        if (urlInput.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Enter Url", Toast.LENGTH_LONG).show();
                        } else if (Patterns.WEB_URL.matcher(urlInput.getText().toString()).matches()) {
                            handleUrl(urlInput.getText().toString());
                        } else {
                            Toast.makeText(getApplicationContext(), "Enter Valid Url", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Home_Activity.this, "URL Not Supported..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, storagePermissions, 1);
                }
            }
        }

        if (clipboard != null) {
            // The listener is assigned inside the call, so the field holds the exact object that
            // was registered.
            clipboard.addPrimaryClipChangedListener(clipListener = new ClipChangeListener(this));
        }

        copiedLink = getIntent().getStringExtra("copiedLink");
        urlInput.setText(copiedLink);
        // The text is set again only when the extra is a real value. Both a missing extra and the
        // literal text "null" are skipped.
        if (copiedLink != null && !copiedLink.isEmpty() && !copiedLink.equals("null")) {
            urlInput.setText(copiedLink);
        }

        // Touches on the main layout go to TouchListener, which receives this activity.
        mainLayout.setOnTouchListener(new TouchListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_drawer) {
            // Each tap on the drawer button flips the nav panel between visible and gone.
            if (navLayout.getVisibility() == View.VISIBLE) {
                navLayout.setVisibility(View.GONE);
            } else {
                navLayout.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.img_share) {
            try {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("text/plain");
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.img_rate) {
            try {
                // The store app is tried first through the market scheme. If no app handles it,
                // the web store page opens instead.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                return;
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                return;
            }

        } else if (id == R.id.img_contact) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            email.putExtra(Intent.EXTRA_TEXT, "Share Your Feedback..");
            try {
                // The chooser lists mail apps for the message/rfc822 type. If none exists,
                // ActivityNotFoundException leads to the toast.
                startActivity(Intent.createChooser(email, "Send mail..."));
                return;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Home_Activity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (id == R.id.img_status) {
            // A non-empty box is cleared, and the clipboard is replaced with an empty plain-text
            // clip.
            if (!urlInput.getText().toString().isEmpty()) {
                ClipData myClip = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(myClip);
                urlInput.setText("");
            }
            this.statusLayout.setVisibility(View.VISIBLE);
            this.videoLayout.setVisibility(View.GONE);
            this.titleText.setText(R.string.app_name);
            this.statusTab.setImageResource(R.drawable.ic_home_status_blue);
            this.videoTab.setImageResource(R.drawable.ic_home_video_white);
        } else if (id == R.id.img_video) {
            showVideoTab();

        } else if (id == R.id.img_help) {
            // Opens the intro screen with cat set to "status" and finishes this screen.
            Intent obj_help = new Intent(this, Intro_Activity.class);
            obj_help.putExtra("cat", "status");
            obj_help.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(obj_help);
            finish();

        } else if (id == R.id.btn_download) {
            // Empty text shows "Enter Url". Text matching Patterns.WEB_URL goes to handleUrl.
            // Anything else shows "Enter Valid Url".
            if (urlInput.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Enter Url", Toast.LENGTH_LONG).show();
            } else if (Patterns.WEB_URL.matcher(urlInput.getText().toString()).matches()) {
                handleUrl(urlInput.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "Enter Valid Url", Toast.LENGTH_LONG).show();
            }


        } else if (id == R.id.img_whatsapp) {

            Intent obj_whatsapp = new Intent(this, WhatsappStatus_Activity.class);
            obj_whatsapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Screens opened from here go through baseApp.startActivityWithSecondAd, not
            // startActivity.
            baseApp.startActivityWithSecondAd(obj_whatsapp, this);

        } else if (id == R.id.img_facebook) {
            // An empty "key" preference routes to the Facebook login screen. Otherwise the user
            // list opens.
            if (ThemeUtils.getSavedPreference(this, "key").length() == 0) {

                Intent obj_facebook = new Intent(this, LoginWithFB_Activity.class);
                obj_facebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseApp.startActivityWithSecondAd(obj_facebook, this);

            } else {

                Intent obj_facebook = new Intent(this, FbUserList_Activity.class);
                obj_facebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseApp.startActivityWithSecondAd(obj_facebook, this);
            }
        } else {

            if (id == R.id.img_login_download) {

                Intent obj_download = new Intent(this, AllDownlodedVideo_Activity.class);
                obj_download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseApp.startActivityWithSecondAd(obj_download, this);

            } else if (id == R.id.img_login_facebook) {

                boolean app_installed1;
                try {
                    android.content.pm.PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which sets the flag to false.
                    pm.getPackageInfo("com.facebook.katana", android.content.pm.PackageManager.GET_ACTIVITIES);
                    app_installed1 = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed1 = false;
                    e.printStackTrace();
                }
                if (app_installed1) {
                    try {
                        // getLaunchIntentForPackage can return null. addFlags would then throw,
                        // and the catch logs it without opening anything.
                        Intent launchIntent1 = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                        launchIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Home_Activity.this, "Application is Not Installed", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.img_login_instagram) {
                boolean app_installed;
                try {
                    android.content.pm.PackageManager pm = getPackageManager();
                    pm.getPackageInfo("com.instagram.android", android.content.pm.PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                    e.printStackTrace();
                }
                if (app_installed) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Home_Activity.this, "Application is Not Installed", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.img_instagram) {
                // An empty userid preference routes to login. Otherwise the saved cookie, csrf,
                // userid and sessionid are copied into InstaSession's static fields before the
                // user list opens.
                if (ThemeUtils.getSavedPreference(Home_Activity.this, "userid").equals("")) {

                    Intent obj_instagram1 = new Intent(this, LoginMain_Activity.class);
                    obj_instagram1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    baseApp.startActivityWithSecondAd(obj_instagram1, this);

                } else {
                    InstaSession.cookie = ThemeUtils.getSavedPreference(Home_Activity.this, "cooki");

                    InstaSession.setCsrf(ThemeUtils.getSavedPreference(Home_Activity.this, "csrf"), null);
                    InstaSession.userId = ThemeUtils.getSavedPreference(Home_Activity.this, "userid");
                    InstaSession.sessionId = ThemeUtils.getSavedPreference(Home_Activity.this, "sessionid");

                    Intent obj_instagram = new Intent(this, InstaUserList_Activity.class);
                    obj_instagram.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    baseApp.startActivityWithSecondAd(obj_instagram, this);

                }
            } else if (id == R.id.img_download) {

                Intent obj_download = new Intent(this, AllStoryDownloaded_Activity.class);
                obj_download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseApp.startActivityWithSecondAd(obj_download, this);
            } else if (id == R.id.imgCancel) {
                // Cancel clears the text box and puts an empty plain-text clip on the clipboard.
                urlInput.setText("");
                ClipData myClip = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(myClip);
            }
        }
    }

    /**
     * Returns the last path segment without the query, so a path ending /a/b/clip.mp4 gives
     * clip.mp4. A malformed URL gives the current time in milliseconds plus .mp4.
     */
    public String getFileNameFromUrl(String url) {
        try {
            return new File(new URL(url).getPath().toString()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".mp4";
        }
    }

    /**
     * Mirror of the status tab branch in onClick: shows the video layout, sets the title and swaps
     * the two tab icons.
     */
    public void showVideoTab() {
        this.statusLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.video_downloader);
        this.statusTab.setImageResource(R.drawable.ic_home_status_white);
        this.videoTab.setImageResource(R.drawable.ic_home_video_blue);
    }

    /**
     * Always appends .mp4, so a path ending /x/clip.mp4 gives clip.mp4.mp4. A malformed URL gives
     * the current milliseconds plus .mp4.
     */
    public String getVideoFileName(String str) {
        try {
            return new File(new URL(str).getPath()).getName() + ".mp4";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".mp4";
        }
    }

    /**
     * Keeps whatever extension the URL path has. A malformed URL gives the current milliseconds
     * plus .png.
     */
    public String getImageFileName(String str) {
        try {
            return new File(new URL(str).getPath().toString()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".png";
        }
    }
}
