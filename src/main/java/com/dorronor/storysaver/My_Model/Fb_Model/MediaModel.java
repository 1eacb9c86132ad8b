/*
 * Gson binding for one attachment entry, whose "media" object becomes a MediaDataModel; the
 * adapter reads only the first attachment's media.
 */
package com.dorronor.storysaver.My_Model.Fb_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaModel implements Serializable {

    @SerializedName("media")
    public MediaDataModel mediaDataModel;

    public MediaDataModel getMediaDataModel() {
        return mediaDataModel;
    }

    public void setMediaDataModel(MediaDataModel mediaDataModel) {
        this.mediaDataModel = mediaDataModel;
    }
}
