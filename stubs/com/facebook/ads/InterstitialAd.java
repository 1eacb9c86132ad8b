package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the audience network interstitial: no ad server here, so every load reports an
// error (on the main thread) and the ad stays unloaded.
public class InterstitialAd implements Ad {
    public String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Nothing is loaded, so nothing is shown.
    public void show() {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        InterstitialAdListener listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError("No ad server")));
    }

    public static class LoadConfig {
        public InterstitialAdListener listener;
    }

    public static class LoadConfigBuilder {
        public LoadConfig config = new LoadConfig();

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }
}
