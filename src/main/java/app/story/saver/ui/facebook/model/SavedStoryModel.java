package app.story.saver.ui.facebook.model;

/**
 * One saved story file: name is its path without extension.
 */
public class SavedStoryModel {
    public String name;
    public String path;
    public boolean isVideo;

    public SavedStoryModel(String name, String path, boolean isVideo) {
        this.name = name;
        this.path = path;
        this.isVideo = isVideo;
    }
}
