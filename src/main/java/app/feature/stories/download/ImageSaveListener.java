/*
 * Plugs into a Glide Bitmap request: Glide calls onResourceReady with the decoded bitmap or
 * onLoadFailed on error, and either way the static ThemeUtils.imageCallback, when set, gets one
 * boolean. The constructor keeps only the target path.
 */
package app.feature.stories.download;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.util.ThemeUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the loaded image to path (PNG when path ends with ".png", JPEG otherwise) and tells
 * ThemeUtils.imageCallback whether it was saved.
 */
public class ImageSaveListener implements RequestListener<Bitmap> {
    public String path;

    public ImageSaveListener(String path, String url) {
        this.path = path;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (ThemeUtils.imageCallback != null) {
            ThemeUtils.imageCallback.onDownloadComplete(false);
        }
        // Returning false lets Glide go on with its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        boolean saved;
        // Try-with-resources closes the stream on every path; a path whose folder does not exist
        // fails in the constructor with FileNotFoundException, caught below as an IOException.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is ignored for PNG. A false return from compress also counts as not
            // saved.
            saved = resource.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        if (ThemeUtils.imageCallback != null) {
            ThemeUtils.imageCallback.onDownloadComplete(saved);
        }
        return false;
    }
}
