package com.dorronor.storysaver.My_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One size of a post image; the list runs from small to large.
 */
public class DisplayResource implements Serializable {
    @SerializedName("src")
    public String src;

    public String getSrc() {
        return src;
    }
}
