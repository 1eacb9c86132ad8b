/*
 * Opens the full-screen viewer activity for a tapped thumbnail. The chosen item is passed through
 * the static StatusAdapter.selectedIndex, not through the intent.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.dorronor.storysaver.My_Activity.AllDownloadViewPager_Activity;
import com.dorronor.storysaver.My_Model.ModelStatus;

public class OpenViewerClickListener implements View.OnClickListener {

    public final StatusAdapter adapter;
    public final int position;

    public OpenViewerClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        ModelStatus status = StatusAdapter.statuses.get(position);
        // selectedIndex is the only hand-off to the viewer. indexOf returns the first equal entry,
        // so duplicate entries all map to the earliest one.
        StatusAdapter.selectedIndex = StatusAdapter.statuses.indexOf(status);
        Intent intent = new Intent(adapter.activity, AllDownloadViewPager_Activity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(intent);
    }
}
