/*
 * A Serializable entry with five String fields and an int img, each with a getter and setter. It
 * is the element type of MenuNewModel's list.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class Menu2Model implements Serializable {
    private String bz;
    private String icon;
    /**
     * img is an int and defaults to 0 when never set, while the String fields default to null.
     * Callers therefore cannot tell an unset img from an explicit 0.
     */
    private int img;
    private String smrz;
    private String title;
    private String url;

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getIcon() {
        return icon;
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
}
