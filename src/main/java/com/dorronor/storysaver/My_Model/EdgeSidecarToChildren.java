/*
 * Gson model of a sidecar post's children: the edges list, each Edge holding one child
 * ShortcodeMedia.
 */
package com.dorronor.storysaver.My_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EdgeSidecarToChildren implements Serializable {
    @SerializedName("edges")
    public List<Edge> edges;

    public List<Edge> getEdges() {
        return edges;
    }
}
