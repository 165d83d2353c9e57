/*
 * A Serializable entry of ListModel's list, holding cls, title and an int img.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class MenuModel implements Serializable {
    private String cls;
    /**
     * img defaults to 0, not null, when unset, so 0 also means "never set".
     */
    private int img;
    private String title;

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
