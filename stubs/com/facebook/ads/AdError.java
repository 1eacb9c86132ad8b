package com.facebook.ads;

// Stand-in for the audience network error handed to onError.
public class AdError {
    public String message;

    public AdError(String message) {
        this.message = message;
    }
}
