/*
 * Reads home.clipboard's primary clip on each change and forwards only the first item's text.
 */
package app.media.saver.home;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.dorronor.storysaver.My_Activity.Home_Activity;

/**
 * Hands newly copied text to Home_Activity.showCopiedNotification.
 */
public class ClipChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final Home_Activity home;

    public ClipChangeListener(Home_Activity home) {
        this.home = home;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = home.clipboard.getPrimaryClip();
        // non-text or inaccessible clipboard content carries no link
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        // toString turns the CharSequence, which may carry styling, into the plain string
        // showCopiedNotification takes.
        home.showCopiedNotification(clip.getItemAt(0).getText().toString());
    }
}
