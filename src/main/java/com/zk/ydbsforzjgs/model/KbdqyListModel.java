/*
 * Holds two strings, each null until its setter runs.
 */
package com.zk.ydbsforzjgs.model;

public class KbdqyListModel {
    private String sfz;
    private String xm;

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
