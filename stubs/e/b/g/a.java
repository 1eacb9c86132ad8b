package e.b.g;

// Stand-in for the HTTP request library's image loader: the app only creates the one instance.
public class a {
    public static volatile a c;
    // Size of the bitmap cache, in bitmaps.
    public static int b = 40;

    public e.b.a.a cache;

    public a(e.b.a.a cache) {
        this.cache = cache;
    }
}
