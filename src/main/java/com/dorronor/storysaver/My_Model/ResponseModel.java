package com.dorronor.storysaver.My_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The JSON of an Instagram post; the media sits under graphql.shortcode_media.
 */
public class ResponseModel implements Serializable {
    @SerializedName("graphql")
    public Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }
}
