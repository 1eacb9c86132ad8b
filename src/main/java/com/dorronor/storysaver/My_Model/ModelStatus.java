package com.dorronor.storysaver.My_Model;

import java.io.Serializable;

/**
 * One saved file in a list: its full path, its name without extension and its type.
 */
public class ModelStatus implements Serializable {
    public String full_path;
    public String name;
    public int type;

    public ModelStatus(String full_path, String name, int type) {
        this.full_path = full_path;
        this.name = name;
        this.type = type;
    }

    public String getFull_path() {
        return full_path;
    }
}
