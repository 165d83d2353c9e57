/*
 * Plain, non-Serializable holder for the strings nsrmc and nsrsbh, filled through setters.
 */
package com.zk.ydbsforzjgs.model;

public class YhxxModel {
    private String nsrmc;
    private String nsrsbh;

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }
}
