/*
 * Background service that watches the system clipboard and, when newly copied text contains either
 * of two site domains, opens Home_Activity with that text as the "copiedLink" extra. onCreate
 * fetches the manager before adding the listener, which reads that field, and onDestroy removes
 * the listener again. onBind returns null, so the service can only be started, not bound.
 */
package com.dorronor.storysaver.My_Service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dorronor.storysaver.My_Activity.Home_Activity;

public class ClipboardMonitorService extends Service {
    public ClipboardManager clipboardManager;
    public ClipboardManager.OnPrimaryClipChangedListener clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboardManager.getPrimaryClip();
            // non-text or inaccessible clipboard content carries no link
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String copiedLink = clip.getItemAt(0).getText().toString();
            Log.e("CopiedLink", copiedLink);
            // Plain substring match: text with either domain anywhere in it, even mid-sentence,
            // starts the activity.
            if ((copiedLink.contains("instagram.com") || copiedLink.contains("facebook.com"))) {
                openHomeWithLink(copiedLink);
            }
        }
    };

    public void openHomeWithLink(String copiedLink) {
        Intent intent = new Intent(getApplicationContext(), Home_Activity.class);
        intent.putExtra("copiedLink", copiedLink);
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipboardListener);
    }

    @Override
    public void onDestroy() {
        // Null only when onCreate never assigned the manager.
        if (clipboardManager != null)
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        super.onDestroy();
    }
}
