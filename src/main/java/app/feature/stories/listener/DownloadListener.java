package app.feature.stories.listener;

/**
 * Told once when a download started through ThemeUtils ends.
 */
public interface DownloadListener {
    void onDownloadComplete(boolean success);
}
