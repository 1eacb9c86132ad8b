/*
 * Puts interstitial ads in front of navigation, counted across the whole app. Each navigation call
 * raises the shared AppConfig.adClickCount, and once it reaches the parsed AppConfig.adInterval it
 * asks one of two ad slots to show before starting an intent or finishing an activity. The request
 * is held in pendingIntent, pendingActivity and pendingAction so that an ad's close or dismiss
 * listener can run it later through runPendingAction, and when no ad is ready it runs at once.
 * Each slot uses a Google interstitial and falls back to a Facebook one. The load methods must
 * have run before a show call can find a loaded ad, and every listener reloads its ad after a
 * close.
 */
package com.dorronor.storysaver.Common_Utils;

import android.app.Application;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.ads.AppConfig;
import app.ads.AppInitializer;

public class RaiseBaseApp extends Application {
    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static RaiseBaseApp instance;

    public com.google.android.gms.ads.InterstitialAd firstAd;
    public com.google.android.gms.ads.InterstitialAd secondAd;
    public InterstitialAd interstitialAdOne;
    public InterstitialAd interstitialAdTwo;
    public Intent pendingIntent;
    public AppCompatActivity pendingActivity;
    public boolean loaded = false;

    /**
     * 1 starts pendingIntent and 2 finishes pendingActivity; the ad listeners read it back when an
     * ad closes.
     */
    public int pendingAction;



    /**
     * Worked example with adInterval "3": calls one and two finish the activity directly, and call
     * three reaches 3 >= 3, shows the first slot's ad with action 2 and resets the counter to 0.
     * An adInterval of "0" never shows an ad, and a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void finishWithAd(AppCompatActivity activity) {
        // The counter is a static field of AppConfig, so this method and both startActivity
        // variants count clicks together.
        AppConfig.adClickCount++;

        if (AppConfig.adClickCount >= Integer.parseInt(AppConfig.adInterval) && Integer.parseInt(AppConfig.adInterval) != 0) {
            showFirstAd(null, activity, 2);
            AppConfig.adClickCount = 0;
        } else {
            activity.finish();
        }
    }

    /**
     * startActivity here runs on the Application context, where Android requires the intent to
     * carry FLAG_ACTIVITY_NEW_TASK.
     */
    public void startActivityWithAd(Intent intent, AppCompatActivity activity) {
        AppConfig.adClickCount++;

        if (AppConfig.adClickCount >= Integer.parseInt(AppConfig.adInterval) && Integer.parseInt(AppConfig.adInterval) != 0) {
            showFirstAd(intent, activity, 1);
            AppConfig.adClickCount = 0;
        } else {
            startActivity(intent);
        }
    }

    /**
     * Counts the same way as startActivityWithAd, but the ad comes from the second slot, secondAd
     * or interstitialAdTwo.
     */
    public void startActivityWithSecondAd(Intent intent, AppCompatActivity activity) {
        AppConfig.adClickCount++;

        if (AppConfig.adClickCount >= Integer.parseInt(AppConfig.adInterval) && Integer.parseInt(AppConfig.adInterval) != 0) {
            showSecondAd(intent, activity, 1);
            AppConfig.adClickCount = 0;
        } else {
            startActivity(intent);
        }
    }


    public final void showFirstAd(Intent intent, AppCompatActivity activity, int action) {
        // Overwritten on each call, so when an ad later closes only the most recent request runs.
        pendingIntent = intent;
        pendingActivity = activity;
        pendingAction = action;

        // The Facebook interstitial is tried only when adUnitIdOne is empty or firstAd is null. If
        // firstAd exists but is not loaded, no fallback is tried and the action runs at once.
        if (!AppConfig.adUnitIdOne.isEmpty() && firstAd != null) {
            if (firstAd.isLoaded()) {
                firstAd.show();
                AppConfig.adClickCount = 0;
                // Returning leaves the pending action to the onAdClosed callback set in loadFirstAd.
                return;
            }
        } else if (!AppConfig.fbInterstitialIdOne.isEmpty() && interstitialAdOne != null && interstitialAdOne.isAdLoaded()) {
            interstitialAdOne.show();
            AppConfig.adClickCount = 0;
            return;
        }

        // Reached when no ad was shown, so the action happens without waiting.
        runPendingAction(action);
    }

    public final void showSecondAd(Intent intent, AppCompatActivity activity, int action) {
        pendingIntent = intent;
        pendingActivity = activity;
        pendingAction = action;

        // Follows the same fallback rule as showFirstAd: interstitialAdTwo is tried only when
        // adUnitIdTwo is empty or secondAd is null.
        if (!AppConfig.adUnitIdTwo.isEmpty() && secondAd != null) {
            if (secondAd.isLoaded()) {
                secondAd.show();
                AppConfig.adClickCount = 0;
                return;
            }
        } else if (!AppConfig.fbInterstitialIdTwo.isEmpty() && interstitialAdTwo != null && interstitialAdTwo.isAdLoaded()) {
            interstitialAdTwo.show();
            AppConfig.adClickCount = 0;
            return;
        }

        runPendingAction(action);
    }

    /**
     * Each call replaces firstAd with a new instance. On close, the listener requests the next ad
     * before it runs the pending action, so a fresh ad is loading by the next threshold. If setup
     * throws, the exception is only printed and firstAd keeps the new unloaded instance, so
     * showFirstAd then runs the action without an ad.
     */
    public final void loadFirstAd() {
        if (!AppConfig.adUnitIdOne.isEmpty()) {
            firstAd = new com.google.android.gms.ads.InterstitialAd(this);
            try {
                firstAd.setAdUnitId(AppConfig.adUnitIdOne);
                firstAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadFirstAdRequest();
                        runPendingAction(pendingAction);
                    }
                });
                loadFirstAdRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors loadFirstAd for the second Google slot, with the same reload-then-run order on
     * close.
     */
    public final void loadSecondAd() {
        if (!AppConfig.adUnitIdTwo.isEmpty()) {
            secondAd = new com.google.android.gms.ads.InterstitialAd(this);
            try {
                secondAd.setAdUnitId(AppConfig.adUnitIdTwo);
                secondAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadSecondAdRequest();
                        runPendingAction(pendingAction);
                    }
                });
                loadSecondAdRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismissal calls this method again, which replaces interstitialAdOne with a new instance and
     * starts its load before the pending action runs. The other callbacks are empty, so a failed
     * load leaves the ad unloaded and showFirstAd runs the action directly.
     */
    public final void loadFirstInterstitial() {
        if (!AppConfig.fbInterstitialIdOne.isEmpty()) {
            interstitialAdOne = new InterstitialAd(this, AppConfig.fbInterstitialIdOne);
            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadFirstInterstitial();
                    runPendingAction(pendingAction);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {}

                @Override
                public void onError(Ad ad, AdError adError) {}

                @Override
                public void onAdLoaded(Ad ad) {}

                @Override
                public void onAdClicked(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}
            };
            interstitialAdOne.loadAd(interstitialAdOne.buildLoadAdConfig().withAdListener(listener).build());
        }
    }

    /**
     * Does the same as loadFirstInterstitial for the second Facebook slot.
     */
    public final void loadSecondInterstitial() {
        if (!AppConfig.fbInterstitialIdTwo.isEmpty()) {
            interstitialAdTwo = new InterstitialAd(this, AppConfig.fbInterstitialIdTwo);
            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadSecondInterstitial();
                    runPendingAction(pendingAction);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {}

                @Override
                public void onError(Ad ad, AdError adError) {}

                @Override
                public void onAdLoaded(Ad ad) {}

                @Override
                public void onAdClicked(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}
            };
            interstitialAdTwo.loadAd(interstitialAdTwo.buildLoadAdConfig().withAdListener(listener).build());
        }
    }

    /**
     * Requires firstAd to have been created by loadFirstAd; it is called from there and from that
     * method's close listener.
     */
    public final void loadFirstAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        firstAd.loadAd(adRequest);
    }

    public final void loadSecondAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        secondAd.loadAd(adRequest);
    }

    // 1 starts the pending intent, 2 finishes the pending activity
    public final void runPendingAction(int action) {
        // The two checks are independent and any other action value does nothing. finishWithAd
        // passes a null intent with action 2, so only the finish branch can apply there.
        if (action == 1 && pendingIntent != null) {
            startActivity(pendingIntent);
        }
        if (action == 2 && pendingActivity != null) {
            pendingActivity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that other code can reach the application through the static field.
        instance = this;
        MultiDex.install(this);

        // The completion listener is empty, so nothing waits for initialization before ads are
        // created.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AppInitializer.init(this);

    }
}
