package e.b.g;

import okhttp3.OkHttpClient;

// Stand-in for the HTTP request library's settings: the shared OkHttp client, set by the app.
public class c_2 {
    public static OkHttpClient a;
}
