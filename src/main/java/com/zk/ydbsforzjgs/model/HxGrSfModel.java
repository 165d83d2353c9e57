/*
 * The element type of NsrhxGrModel's sfs list, carrying nsrmc, nsrsbh and scjydz as plain strings,
 * each with a getter and setter.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

/**
 * Implementing Serializable here lets a whole NsrhxGrModel, lists included, be serialized.
 */
public class HxGrSfModel implements Serializable {
    private String nsrmc;
    private String nsrsbh;
    private String scjydz;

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

    public String getScjydz() {
        return scjydz;
    }

    public void setScjydz(String scjydz) {
        this.scjydz = scjydz;
    }
}
