package app.media.saver.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorronor.storysaver.My_Activity.Home_Activity;

/**
 * Opens the app's store page, in the store app when there is one, else on the web.
 */
public class UpdateClickListener implements View.OnClickListener {
    public final Home_Activity home;

    public UpdateClickListener(Home_Activity home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        try {
            home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + home.getPackageName())));
        } catch (ActivityNotFoundException e) {
            home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName())));
        }
    }
}
