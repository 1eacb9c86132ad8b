package e.b.a;

import android.graphics.Bitmap;
import android.util.LruCache;

// Stand-in for the HTTP request library's bitmap cache, holding up to maxSize bitmaps.
public class a extends LruCache<String, Bitmap> {
    public a(int maxSize) {
        super(maxSize);
    }
}
