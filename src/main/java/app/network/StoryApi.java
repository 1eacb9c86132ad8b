package app.network;

import e.d.c.q;

import k.n0.f_2;
import k.n0.i_2;
import k.n0.y;

public interface StoryApi {
    /**
     * The full URL and the Cookie and User-Agent headers are supplied on every call.
     */
    @f_2
    f.a.d_2<q> getStories(@y String url, @i_2("Cookie") String cookie, @i_2("User-Agent") String str);
}
