/*
 * A Serializable element of NsrhxModel's wfwzs list, holding thirteen String fields that are set
 * through setters with no parsing, trimming or validation. Java serialization writes all thirteen
 * fields, null ones included, whenever the owning NsrhxModel is serialized.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxWfwzModel implements Serializable {
    /**
     * cfjd, cfyj and swxzcfyj are separate strings. Setting one never changes the others, and
     * nothing deduplicates them.
     */
    private String cfjd;
    private String cfyj;
    private String djrq;
    private String nsrmc;
    private String nsrsbh;
    /**
     * sqq and sqz are independent strings, and nothing checks a range between them.
     */
    private String sqq;
    private String sqz;
    private String sswfsdmc;
    private String sswfxwclztmc;
    private String swjgmc;
    private String swxzcfyj;
    private String wfxwmc;
    private String zjshrq;

    public void setCfjd(String cfjd) {
        this.cfjd = cfjd;
    }

    public void setCfyj(String cfyj) {
        this.cfyj = cfyj;
    }

    public String getDjrq() {
        return djrq;
    }

    public void setDjrq(String djrq) {
        this.djrq = djrq;
    }

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public void setSqq(String sqq) {
        this.sqq = sqq;
    }

    public void setSqz(String sqz) {
        this.sqz = sqz;
    }

    public void setSswfsdmc(String sswfsdmc) {
        this.sswfsdmc = sswfsdmc;
    }

    public String getSswfxwclztmc() {
        return sswfxwclztmc;
    }

    public void setSswfxwclztmc(String sswfxwclztmc) {
        this.sswfxwclztmc = sswfxwclztmc;
    }

    public void setSwjgmc(String swjgmc) {
        this.swjgmc = swjgmc;
    }

    public void setSwxzcfyj(String swxzcfyj) {
        this.swxzcfyj = swxzcfyj;
    }

    public String getWfxwmc() {
        return wfxwmc;
    }

    public void setWfxwmc(String wfxwmc) {
        this.wfxwmc = wfxwmc;
    }

    public void setZjshrq(String zjshrq) {
        this.zjshrq = zjshrq;
    }
}
