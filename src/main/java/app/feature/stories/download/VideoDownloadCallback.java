package app.feature.stories.download;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import app.media.saver.download.StoryHelper;
import app.ui.util.ThemeUtils;

import java.io.File;

/**
 * Ends a download of ThemeUtils.downloadVideoFromActivity: closes its dialog, says how it went,
 * has the saved file scanned and tells ThemeUtils.imageCallback.
 */
public class VideoDownloadCallback implements FutureCallback<File> {
    public Activity activity;
    public Dialog dialog;
    public String path;

    public VideoDownloadCallback(Activity activity, Dialog dialog, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onCompleted(Exception e, File result) {
        dialog.dismiss();
        boolean success = e == null;
        if (success) {
            Toast.makeText(activity, "Saved Successfully..", Toast.LENGTH_SHORT).show();
            StoryHelper.scanFile(activity, new File(path));
        } else {
            Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
        }
        if (ThemeUtils.imageCallback != null) {
            ThemeUtils.imageCallback.onDownloadComplete(success);
        }
    }
}
