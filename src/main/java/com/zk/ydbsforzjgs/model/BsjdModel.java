/*
 * Plain bean with eight string fields, from app_view to zt. Every field starts null, and each
 * setter stores its value as given, with no checks or conversion.
 */
package com.zk.ydbsforzjgs.model;

public class BsjdModel {
    private String app_view;
    private String blzt;
    private String sqr;
    private String sqrq;
    private String sxmc;
    private String url;
    private String ywuuid;
    private String zt;

    public String getApp_view() {
        return app_view;
    }

    public void setApp_view(String app_view) {
        this.app_view = app_view;
    }

    public String getBlzt() {
        return blzt;
    }

    public void setBlzt(String blzt) {
        this.blzt = blzt;
    }

    public String getSqr() {
        return sqr;
    }

    public void setSqr(String sqr) {
        this.sqr = sqr;
    }

    public String getSqrq() {
        return sqrq;
    }

    public void setSqrq(String sqrq) {
        this.sqrq = sqrq;
    }

    public String getSxmc() {
        return sxmc;
    }

    public void setSxmc(String sxmc) {
        this.sxmc = sxmc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYwuuid() {
        return ywuuid;
    }

    public void setYwuuid(String ywuuid) {
        this.ywuuid = ywuuid;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
