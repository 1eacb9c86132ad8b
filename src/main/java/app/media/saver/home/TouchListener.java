package app.media.saver.home;

import android.view.MotionEvent;
import android.view.View;

import com.dorronor.storysaver.My_Activity.Home_Activity;

/**
 * Closes the drawer on a touch outside it; the touch itself is not consumed.
 */
public class TouchListener implements View.OnTouchListener {
    public final Home_Activity home;

    public TouchListener(Home_Activity home) {
        this.home = home;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (home.navLayout.getVisibility() == View.VISIBLE) {
            home.navLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
