/*
 * A mutable record of ten String fields that does not implement Serializable. The fields are
 * assigned through setters with no checks, and all except sflx start as null.
 */
package com.zk.ydbsforzjgs.model;

public class KbdqyModel {
    private String djxh;
    private String nsrmc;
    private String nsrsbh;
    /**
     * Because this field starts as an empty string, getSflx returns a non-null value until setSflx
     * is called. Passing null to the setter removes that guarantee.
     */
    private String sflx = ""; // 个人账号不设身份类型，jsdm 为空串
    private String sfuuid;
    private String sfz;
    private String sjh;
    /**
     * swjgdm has no underscore, unlike BsryModel's swjg_dm, so bean-style mappers see different
     * property names for the two.
     */
    private String swjgdm;
    private String xming;
    private String zhlx;

    public String getDjxh() {
        return djxh;
    }

    public void setDjxh(String djxh) {
        this.djxh = djxh;
    }

    public String getNsrmc() {
        return nsrmc;
    }

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getSflx() {
        return sflx;
    }

    public void setSflx(String sflx) {
        this.sflx = sflx;
    }

    public void setSfuuid(String sfuuid) {
        this.sfuuid = sfuuid;
    }

    public String getSfz() {
        return sfz;
    }

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public String getSjh() {
        return sjh;
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }

    public String getSwjgdm() {
        return swjgdm;
    }

    public void setSwjgdm(String swjgdm) {
        this.swjgdm = swjgdm;
    }

    public String getXming() {
        return xming;
    }

    public void setXming(String xming) {
        this.xming = xming;
    }

    public String getZhlx() {
        return zhlx;
    }

    public void setZhlx(String zhlx) {
        this.zhlx = zhlx;
    }
}
