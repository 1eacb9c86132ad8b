package e.d.a.a.a;

import android.content.Context;

// Stand-in for the Google mobile ads set-up: nothing to start, so the listener is told at once.
public class o {
    public static void k(Context context, e.d.a.a.a.x.c_2 listener) {
        listener.a(new e.d.a.a.a.x.b());
    }
}
