package app.media.saver.home.instagram.session;

/**
 * The Instagram login of the current run, copied from the saved preferences before the story list
 * opens.
 */
public class InstaSession {
    public static String cookie;
    public static String userId;
    public static String sessionId;
    public static String csrf;

    /**
     * The second argument is not used.
     */
    public static void setCsrf(String csrf, Object ignored) {
        InstaSession.csrf = csrf;
    }
}
