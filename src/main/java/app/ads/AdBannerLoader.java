package app.ads;

import android.app.Activity;
import android.view.View;

/**
 * Banner slot of a screen. No banner source is available, so no banner ever loads and every load
 * call leaves the container hidden.
 */
public class AdBannerLoader {
    public View container;

    public AdBannerLoader(Activity activity, View container) {
        this.container = container;
    }

    public void load() {
        loadBanner();
    }

    public void loadAlternate() {
        loadBanner();
    }

    public void loadBannerOne() {
        loadBanner();
    }

    public void loadBannerTwo() {
        loadBanner();
    }

    public void loadBannerAd() {
        loadBanner();
    }

    public void loadNativeAd() {
        loadBanner();
    }

    public void loadPrimaryAd() {
        loadBanner();
    }

    public void loadSecondaryAd() {
        loadBanner();
    }

    private void loadBanner() {
        container.setVisibility(View.GONE);
    }
}
