/*
 * Dismisses the dialog for whichever button reports the click; the activity given to the
 * constructor is not kept.
 */
package app.story.saver.ui.facebook;

import android.content.DialogInterface;

import com.dorronor.storysaver.My_Activity.Fb_Activity.FbUserList_Activity;

/**
 * Closes the logout dialog.
 */
public class LogoutCancelListener implements DialogInterface.OnClickListener {

    public LogoutCancelListener(FbUserList_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
