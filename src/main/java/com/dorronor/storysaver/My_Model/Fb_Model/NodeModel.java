/*
 * Gson binding for one entry of an edges array, unwrapping its "node" object into a NodeDataModel.
 */
package com.dorronor.storysaver.My_Model.Fb_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NodeModel implements Serializable {

    @SerializedName("node")
    public NodeDataModel nodeDataModel;

    public NodeDataModel getNodeDataModel() {
        return nodeDataModel;
    }

    public void setNodeDataModel(NodeDataModel nodeDataModel) {
        this.nodeDataModel = nodeDataModel;
    }
}
