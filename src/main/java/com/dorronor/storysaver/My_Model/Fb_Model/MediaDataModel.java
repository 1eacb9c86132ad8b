package com.dorronor.storysaver.My_Model.Fb_Model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The media of one attachment: "Video" or "Photo", its preview image (whose "uri" is read) and,
 * for videos, the HD playable URL.
 */
public class MediaDataModel implements Serializable {

    @SerializedName("__typename")
    public String __typename;

    @SerializedName("previewImage")
    public JsonObject previewImage;

    @SerializedName("playable_url_quality_hd")
    public String playable_url_quality_hd;

    public String get__typename() {
        return __typename;
    }

    public JsonObject getPreviewImage() {
        return previewImage;
    }

    public String getPlayable_url_quality_hd() {
        return playable_url_quality_hd;
    }
}
