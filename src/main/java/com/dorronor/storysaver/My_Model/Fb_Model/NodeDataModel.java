package com.dorronor.storysaver.My_Model.Fb_Model;

import e.d.c.q;
import e.d.c.z.b;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One story node with its id, its owners and its attachments; the adapter looks up saved state by
 * id and reads only the first attachment.
 */
public class NodeDataModel implements Serializable {

    @b("id")
    public String id;

    @b("owner")
    public q owner;

    @b("story_bucket_owner")
    public q story_bucket_owner;

    @b("attachments")
    public ArrayList<MediaModel> attachmentsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public q getOwner() {
        return owner;
    }

    public void setOwner(q owner) {
        this.owner = owner;
    }

    public ArrayList<MediaModel> getAttachmentsList() {
        return attachmentsList;
    }

    public void setAttachmentsList(ArrayList<MediaModel> attachmentsList) {
        this.attachmentsList = attachmentsList;
    }

    public q getStory_bucket_owner() {
        return story_bucket_owner;
    }

    public void setStory_bucket_owner(q story_bucket_owner) {
        this.story_bucket_owner = story_bucket_owner;
    }
}
