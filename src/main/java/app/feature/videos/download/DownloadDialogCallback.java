/*
 * Runs when a file future completes and routes the outcome through finish, which subclasses reuse
 * with their own file and listener, as VideoDownloadCallback does.
 */
package app.feature.videos.download;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import app.feature.stories.listener.DownloadListener;
import app.media.saver.download.StoryHelper;
import app.ui.util.ThemeUtils;

import java.io.File;

/**
 * Ends a download of ThemeUtils.downloadVideoStory: closes its dialog, says how it went, has the
 * saved file scanned and tells ThemeUtils.videoCallback.
 */
public class DownloadDialogCallback implements FutureCallback<File> {
    public Activity activity;
    public Dialog dialog;

    public DownloadDialogCallback(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception e, File result) {
        // A null exception alone marks success; result is passed on as the file to scan.
        finish(e == null, result, ThemeUtils.videoCallback);
    }

    public void finish(boolean success, File file, DownloadListener listener) {
        // Dismissed before either branch, so the dialog closes on both outcomes.
        dialog.dismiss();
        if (success) {
            Toast.makeText(activity, "Saved Successfully..", Toast.LENGTH_SHORT).show();
            StoryHelper.scanFile(activity, file);
        } else {
            Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
        }
        // A null listener is skipped.
        if (listener != null) {
            listener.onDownloadComplete(success);
        }
    }
}
