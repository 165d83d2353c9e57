/*
 * Stores thirteen String fields that are set one by one through setters. Values are kept as raw
 * strings, and nothing here parses, orders or validates them.
 */
package com.zk.ydbsforzjgs.model;

/**
 * Does not implement Serializable, so unlike the Hx* models it cannot go through Java
 * serialization as is.
 */
public class GrxxbhbbModel {
    private String lrr_dm;
    private String lrrq;
    private String sjgsdq;
    private String swjg_dm;
    private String swjgmc;
    private String xgr_dm;
    private String xgrq;
    private String xy_dm;
    /**
     * xy_uuid is a plain string. Nothing here generates it or checks its format, so its uniqueness
     * depends on whoever sets it.
     */
    private String xy_uuid;
    private String xybb;
    private String xygs;
    private String yxqq;
    private String yxqz;

    public void setLrr_dm(String lrr_dm) {
        this.lrr_dm = lrr_dm;
    }

    public void setLrrq(String lrrq) {
        this.lrrq = lrrq;
    }

    public String getSjgsdq() {
        return sjgsdq;
    }

    public void setSjgsdq(String sjgsdq) {
        this.sjgsdq = sjgsdq;
    }

    public void setSwjg_dm(String swjg_dm) {
        this.swjg_dm = swjg_dm;
    }

    public void setSwjgmc(String swjgmc) {
        this.swjgmc = swjgmc;
    }

    public void setXgr_dm(String xgr_dm) {
        this.xgr_dm = xgr_dm;
    }

    public void setXgrq(String xgrq) {
        this.xgrq = xgrq;
    }

    public String getXy_dm() {
        return xy_dm;
    }

    public void setXy_dm(String xy_dm) {
        this.xy_dm = xy_dm;
    }

    public String getXy_uuid() {
        return xy_uuid;
    }

    public void setXy_uuid(String xy_uuid) {
        this.xy_uuid = xy_uuid;
    }

    public String getXybb() {
        return xybb;
    }

    public void setXybb(String xybb) {
        this.xybb = xybb;
    }

    public void setXygs(String xygs) {
        this.xygs = xygs;
    }

    public void setYxqq(String yxqq) {
        this.yxqq = yxqq;
    }

    public void setYxqz(String yxqz) {
        this.yxqz = yxqz;
    }
}
