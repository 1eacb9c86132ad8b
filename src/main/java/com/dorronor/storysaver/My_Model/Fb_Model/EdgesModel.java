/*
 * Gson binding that turns a JSON "edges" array into a list of NodeModel entries; Serializable, so
 * instances can be put into bundles.
 */
package com.dorronor.storysaver.My_Model.Fb_Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EdgesModel implements Serializable {
    @SerializedName("edges")
    public ArrayList<NodeModel> edgeModel;

    public ArrayList<NodeModel> getEdgeModel() {
        return edgeModel;
    }

    public void setEdgeModel(ArrayList<NodeModel> edgeModel) {
        this.edgeModel = edgeModel;
    }
}
