package com.facebook.ads;

// Stand-in for the audience network ad type.
public interface Ad {
}
