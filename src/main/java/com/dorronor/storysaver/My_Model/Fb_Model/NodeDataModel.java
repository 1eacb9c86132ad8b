/*
 * Gson binding for a story node: its id, its list of attachments, and two owner objects kept as
 * raw JsonObject trees instead of typed models.
 */
package com.dorronor.storysaver.My_Model.Fb_Model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NodeDataModel implements Serializable {

    /**
     * The id is the key the story list adapter passes to its saved-file checks.
     */
    @SerializedName("id")
    public String id;

    /**
     * Kept as JsonObject, so callers read owner fields by key name rather than through getters.
     */
    @SerializedName("owner")
    public JsonObject owner;

    @SerializedName("story_bucket_owner")
    public JsonObject story_bucket_owner;

    /**
     * Gson leaves this null when the key is absent; the adapter reads only element 0.
     */
    @SerializedName("attachments")
    public ArrayList<MediaModel> attachmentsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JsonObject getOwner() {
        return owner;
    }

    public void setOwner(JsonObject owner) {
        this.owner = owner;
    }

    public ArrayList<MediaModel> getAttachmentsList() {
        return attachmentsList;
    }

    public void setAttachmentsList(ArrayList<MediaModel> attachmentsList) {
        this.attachmentsList = attachmentsList;
    }

    public JsonObject getStory_bucket_owner() {
        return story_bucket_owner;
    }

    public void setStory_bucket_owner(JsonObject story_bucket_owner) {
        this.story_bucket_owner = story_bucket_owner;
    }
}
