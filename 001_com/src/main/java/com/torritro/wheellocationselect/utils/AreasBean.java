/*
 * Node of a province, city and district tree: each node has an id, a level, a name, a parent id
 * and a postcode, plus a check flag and its child nodes in subarea, so a province holds cities and
 * a city holds districts.
 */
package com.torritro.wheellocationselect.utils;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区节点：省的subarea是市，市的subarea是区
 */
public class AreasBean implements Serializable {
    private String id;
    private String level;
    private String name;
    private String parent_id;
    private String postcode;
    private boolean isChecked;
    /**
     * Null until setSubarea is called; nothing here creates an empty list, so readers must check
     * for null.
     */
    private List<AreasBean> subarea;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public List<AreasBean> getSubarea() {
        return subarea;
    }

    public void setSubarea(List<AreasBean> subarea) {
        this.subarea = subarea;
    }
}
