/*
 * A plain Serializable record of twelve String fields, each null until its setter runs. It has no
 * constructor logic, validation or trimming, so empty strings, nulls and duplicates are stored
 * exactly as given.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization needs no extra work. The snake_case fields
 * swjg_dm and user_type give accessors named getSwjg_dm and setUser_type, so bean-style mappers
 * see the property names swjg_dm and user_type, not camel-case names.
 */
public class BsryModel implements Serializable {
    private String djxh;
    private String nsrmc;
    private String nsrsbh;
    private String sflx;
    private String sfuuid;
    private String sfzjhm;
    private String sjhm;
    private String swjg_dm;
    private String type;
    private String user_type;
    private String uuid;
    private String xm;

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

    public String getSfzjhm() {
        return sfzjhm;
    }

    public void setSfzjhm(String sfzjhm) {
        this.sfzjhm = sfzjhm;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getSwjg_dm() {
        return swjg_dm;
    }

    public void setSwjg_dm(String swjg_dm) {
        this.swjg_dm = swjg_dm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
