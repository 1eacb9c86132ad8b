package e.d.a.a.a;

// Stand-in for the Google mobile ads interstitial listener; g() is called when the ad closes.
public abstract class c_2 {
    public void g() {
    }
}
