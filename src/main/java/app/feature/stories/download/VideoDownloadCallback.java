package app.feature.stories.download;

import android.app.Activity;
import android.app.Dialog;

import app.feature.videos.download.DownloadDialogCallback;
import app.ui.util.ThemeUtils;

import java.io.File;

/**
 * Ends a download of ThemeUtils.downloadVideoFromActivity like DownloadDialogCallback does, for
 * the file at path, and tells ThemeUtils.imageCallback.
 */
public class VideoDownloadCallback extends DownloadDialogCallback {
    public String path;

    public VideoDownloadCallback(Activity activity, Dialog dialog, String path) {
        super(activity, dialog);
        this.path = path;
    }

    @Override
    public void onCompleted(Exception e, File result) {
        finish(e == null, new File(path), ThemeUtils.imageCallback);
    }
}
