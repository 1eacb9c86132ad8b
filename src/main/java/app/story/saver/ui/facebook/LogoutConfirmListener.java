package app.story.saver.ui.facebook;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.dorronor.storysaver.My_Activity.Fb_Activity.FbUserList_Activity;

import app.ui.util.ThemeUtils;

/**
 * Logs out of Facebook: forgets the saved "key" and the cookies, then leaves the list.
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public FbUserList_Activity activity;

    public LogoutConfirmListener(FbUserList_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThemeUtils.savePreference(activity, "", "key");
        CookieManager.getInstance().removeAllCookies(null);
        activity.finish();
    }
}
