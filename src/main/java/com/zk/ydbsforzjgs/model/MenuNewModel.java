/*
 * A Serializable node with the same scalar fields as Menu2Model plus a check flag and a child list
 * of Menu2Model entries. Together they form a two-level structure, with MenuNewModel on top and
 * Menu2Model below.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuNewModel implements Serializable {
    private String bz;
    /**
     * check starts as false and img starts as 0 on every new instance.
     */
    private boolean check;
    private String icon;
    private int img;
    private String smrz;
    private String title;
    private String url;
    /**
     * The list is created empty for each instance and has no setter, so children are added through
     * getList() and the list reference never changes.
     */
    private List<Menu2Model> list = new ArrayList<>();

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getSmrz() {
        return smrz;
    }

    public void setSmrz(String smrz) {
        this.smrz = smrz;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Menu2Model> getList() {
        return list;
    }
}
