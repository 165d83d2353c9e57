/*
 * A Serializable record of seven strings and two ints, set through setters with no validation.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class ViewModel implements Serializable {
    private String bjdm;
    /**
     * className is just a String, and nothing here loads or checks a class by that name.
     */
    private String className;
    private String img;
    /**
     * index and type are ints that default to 0, so an unset value cannot be told apart from 0.
     */
    private int index;
    private String js;
    private String sjdm;
    private String title;
    private int type;
    private String url;

    public void setBjdm(String bjdm) {
        this.bjdm = bjdm;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setSjdm(String sjdm) {
        this.sjdm = sjdm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
