/*
 * Gson model of one post's media: each field is filled from the JSON key in its annotation, and a
 * key missing from the JSON leaves the field false or null.
 */
package com.dorronor.storysaver.My_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One post, or one child of a sidecar post (which has no children of its own).
 */
public class ShortcodeMedia implements Serializable {
    @SerializedName("is_video")
    public boolean is_video;

    @SerializedName("video_url")
    public String video_url;

    @SerializedName("display_resources")
    public List<DisplayResource> display_resources;

    /**
     * Filled on a sidecar post; its edges wrap further ShortcodeMedia objects through Edge, so
     * this type nests within itself.
     */
    @SerializedName("edge_sidecar_to_children")
    public EdgeSidecarToChildren edge_sidecar_to_children;

    public boolean isIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<DisplayResource> getDisplay_resources() {
        return display_resources;
    }

    public EdgeSidecarToChildren getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }
}
