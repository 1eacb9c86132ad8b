/*
 * Copies six ad and version strings from the app's string resources into AppConfig's static
 * fields, then starts ClipboardMonitorService. Until init runs, AppConfig holds its declared
 * defaults, so anything reading it earlier sees those values.
 */
package app.ads;

import android.app.Application;
import android.content.Intent;

import com.dorronor.storysaver.My_Service.ClipboardMonitorService;
import com.dorronor.storysaver.R;

public class AppInitializer {

    /**
     * Reads the settings into AppConfig and starts the clipboard watcher.
     */
    public static void init(Application app) {
        AppConfig.adInterval = app.getString(R.string.ad_interval);
        AppConfig.adUnitIdOne = app.getString(R.string.ad_unit_id_one);
        AppConfig.adUnitIdTwo = app.getString(R.string.ad_unit_id_two);
        AppConfig.fbInterstitialIdOne = app.getString(R.string.fb_interstitial_id_one);
        AppConfig.fbInterstitialIdTwo = app.getString(R.string.fb_interstitial_id_two);
        AppConfig.latestVersion = app.getString(R.string.latest_version);
        app.startService(new Intent(app, ClipboardMonitorService.class));
    }
}
