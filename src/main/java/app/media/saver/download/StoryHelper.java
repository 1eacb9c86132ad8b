package app.media.saver.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;

import app.ui.util.ThemeUtils;

import java.io.File;

/**
 * Static helpers for post downloads: one progress dialog, the download folder, and media scans.
 */
public class StoryHelper {
    public static Context context;
    /**
     * The folder AllDownlodedVideo_Activity lists.
     */
    public static File rootDir = new File("/storage/emulated/0/StorySaver/VideoDownload/");
    public static ProgressDialog progressDialog;

    public StoryHelper(Context context) {
        StoryHelper.context = context;
    }

    /**
     * Replaces any dialog shown before; only the newest one is hidden by hideProgress.
     */
    public static void showProgress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Saves url as rootDir/fileName; the download dialog and its result come from ThemeUtils.
     */
    public static void download(String url, Activity activity, String fileName) {
        rootDir.mkdirs();
        ThemeUtils.downloadVideoFromActivity(url, new File(rootDir, fileName).getPath(), activity, null);
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
