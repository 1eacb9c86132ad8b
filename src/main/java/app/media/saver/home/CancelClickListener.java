/*
 * Keeps only the dialog, dropping the Home_Activity argument, and any click on the bound view
 * dismisses that dialog.
 */
package app.media.saver.home;

import android.app.Dialog;
import android.view.View;

import com.dorronor.storysaver.My_Activity.Home_Activity;

/**
 * Closes the update dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(Home_Activity home, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
