package e.d.a.a.a;

import android.content.Context;

// Stand-in for the Google mobile ads interstitial: no ad server here, so nothing ever loads.
public class l {
    public String adUnitId;
    public c_2 listener;

    public l(Context context) {
    }

    // Sets the ad unit id.
    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Sets the listener told when the ad closes.
    public void c(c_2 listener) {
        this.listener = listener;
    }

    // Asks for an ad; there is no server, so nothing loads.
    public void b(e_2 request) {
    }

    // Whether an ad is loaded: never.
    public boolean a() {
        return false;
    }

    // Shows the ad; nothing is loaded, so nothing is shown.
    public void f() {
    }
}
