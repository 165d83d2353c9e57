/*
 * A Serializable record of ten String fields. It serves both as NsrhxModel's single xydj value and
 * as the element type of its xydjs list, so the same class describes one entry and a history of
 * entries.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxXydjModel implements Serializable {
    private String djxh;
    private String lrrq;
    private String nsrmc;
    private String nsrsbh;
    private String pjfs;
    private String pjjb;
    private String pjjg;
    /**
     * pjnd is a String, so sorting a list of these by it is lexical and "99" sorts after "100".
     * That order matches numeric order only when all values have the same length.
     */
    private String pjnd;
    private String qylx;
    private String xgrq;

    public void setDjxh(String djxh) {
        this.djxh = djxh;
    }

    public void setLrrq(String lrrq) {
        this.lrrq = lrrq;
    }

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public void setPjfs(String pjfs) {
        this.pjfs = pjfs;
    }

    public void setPjjb(String pjjb) {
        this.pjjb = pjjb;
    }

    public String getPjjg() {
        return pjjg;
    }

    public void setPjjg(String pjjg) {
        this.pjjg = pjjg;
    }

    public String getPjnd() {
        return pjnd;
    }

    public void setPjnd(String pjnd) {
        this.pjnd = pjnd;
    }

    public void setQylx(String qylx) {
        this.qylx = qylx;
    }

    public void setXgrq(String xgrq) {
        this.xgrq = xgrq;
    }
}
