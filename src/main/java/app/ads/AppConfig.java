package app.ads;

/**
 * App-wide ad settings, filled by AppInitializer from res/values/app_config.xml. An empty id turns
 * that ad off; an interval of "0" turns interstitials off.
 */
public class AppConfig {
    public static String adInterval = "3";
    public static int adClickCount;
    public static String adUnitIdOne = "";
    public static String adUnitIdTwo = "";
    public static String fbInterstitialIdOne = "";
    public static String fbInterstitialIdTwo = "";
    public static String latestVersion = "";
}
