/*
 * Shares a row's file through StatusAdapter.shareFile, picking the MIME type from the path's
 * suffix and debouncing taps with the adapter's lastClickTime.
 */
package app.adapter;

import android.os.SystemClock;
import android.view.View;

import com.dorronor.storysaver.My_Model.ModelStatus;

public class ShareClickListener implements View.OnClickListener {

    public final ModelStatus status;
    public final StatusAdapter adapter;

    public ShareClickListener(StatusAdapter adapter, ModelStatus status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 1000) {
            // lastClickTime lives on the adapter, so one accepted tap on any row's share button
            // blocks sharing on every row for the next 1000 ms.
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            // Only lowercase .jpg and .mp4 suffixes are shared. For example, a .png or .JPG path
            // does nothing, yet the timestamp above was still updated.
            if (status.getFull_path().endsWith(".jpg")) {
                this.adapter.shareFile("image/jpg", status.getFull_path());
            } else if (status.getFull_path().endsWith(".mp4")) {
                this.adapter.shareFile("video/mp4", status.getFull_path());
            } else {
                return;
            }
        }
    }
}
