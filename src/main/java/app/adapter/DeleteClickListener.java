/*
 * Deletes the file behind one list row when its delete button is tapped, by passing the row's
 * stored path and position to StatusAdapter.deleteFile.
 */
package app.adapter;

import android.view.View;

import com.dorronor.storysaver.My_Model.ModelStatus;

public class DeleteClickListener implements View.OnClickListener {

    public final ModelStatus status;
    public final int position;
    public final StatusAdapter adapter;

    /**
     * status and position are captured when the row is bound, and the adapter's notify calls after
     * a delete rebind rows with fresh listeners.
     */
    public DeleteClickListener(StatusAdapter adapter, ModelStatus status, int position) {
        this.adapter = adapter;
        this.status = status;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.deleteFile(this.status.getFull_path(), this.position);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
