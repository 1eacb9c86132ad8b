/*
 * Gson model of a post response's graphql object, whose only field read here is shortcode_media,
 * the post itself.
 */
package com.dorronor.storysaver.My_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Graphql implements Serializable {
    @SerializedName("shortcode_media")
    public ShortcodeMedia shortcode_media;

    public ShortcodeMedia getShortcode_media() {
        return shortcode_media;
    }
}
