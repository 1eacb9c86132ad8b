/*
 * Gson wrapper for one child post of a sidecar, read from the JSON key node.
 */
package com.dorronor.storysaver.My_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Edge implements Serializable {
    @SerializedName("node")
    public ShortcodeMedia node;

    public ShortcodeMedia getNode() {
        return node;
    }
}
