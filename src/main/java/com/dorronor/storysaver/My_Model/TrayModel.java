/*
 * Gson model of one story tray row, with static nested classes that mirror the JSON nesting: a
 * User, then a list of Item. Each Item points to image URLs through ImageVersions and Candidate
 * and, for videos, to a list of VideoVersion URLs. Every class is Serializable, so a whole row and
 * all its items can go through Java serialization together. Any key absent from the JSON leaves
 * its field null, or 0 for media_type.
 */
package com.dorronor.storysaver.My_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the Instagram story tray: a user and that user's story items.
 */
public class TrayModel implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("user")
    public User user;

    @SerializedName("items")
    public ArrayList<Item> items;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public static class User implements Serializable {
        /**
         * Held as a String; Gson's String reading also accepts a JSON number here.
         */
        @SerializedName("pk")
        public String pk;

        @SerializedName("username")
        public String username;

        @SerializedName("full_name")
        public String full_name;

        @SerializedName("profile_pic_url")
        public String profile_pic_url;

        public String getPk() {
            return pk;
        }

        public String getUsername() {
            return username;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getProfile_pic_url() {
            return profile_pic_url;
        }
    }

    /**
     * media_type 1 is an image, 2 a video.
     */
    public static class Item implements Serializable {
        /**
         * 0 when the key is absent, which is neither an image nor a video.
         */
        @SerializedName("media_type")
        public int media_type;

        @SerializedName("image_versions2")
        public ImageVersions image_versions2;

        /**
         * Null on an item whose JSON has no video_versions key.
         */
        @SerializedName("video_versions")
        public ArrayList<VideoVersion> video_versions;

        public int getMedia_type() {
            return media_type;
        }

        public ImageVersions getImage_versions2() {
            return image_versions2;
        }

        public ArrayList<VideoVersion> getVideo_versions() {
            return video_versions;
        }
    }

    public static class ImageVersions implements Serializable {
        @SerializedName("candidates")
        public ArrayList<Candidate> candidates;

        public ArrayList<Candidate> getCandidates() {
            return candidates;
        }
    }

    /**
     * One image URL; an item may list several in candidates.
     */
    public static class Candidate implements Serializable {
        @SerializedName("url")
        public String url;

        public String getUrl() {
            return url;
        }
    }

    public static class VideoVersion implements Serializable {
        @SerializedName("url")
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
