package app.media.core.status.whatsapp.model;

/**
 * One status or saved file: its path, its name without extension, and its type (0 WhatsApp, 2
 * WhatsApp Business).
 */
public class MediaItem {
    public String path;
    public String name;
    public int type;

    public MediaItem(String path, String name, int type) {
        this.path = path;
        this.name = name;
        this.type = type;
    }
}
