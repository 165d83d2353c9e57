/*
 * A Serializable element of NsrhxModel's wsbs list, with ten String fields stored as given by the
 * setters.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxWsbModel implements Serializable {
    private String djxh;
    private String nd;
    private String nsrmc;
    private String nsrsbh;
    /**
     * sbqx and ysbqx are distinct fields, and setting one never updates the other.
     */
    private String sbqx;
    /**
     * skssqz is stored as text, so comparing two instances by it is a string comparison unless the
     * caller parses it first.
     */
    private String skssqz;
    private String yf;
    private String ysbqx;
    private String zspmmc;
    private String zsxmmc;

    public void setDjxh(String djxh) {
        this.djxh = djxh;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getSbqx() {
        return sbqx;
    }

    public void setSbqx(String sbqx) {
        this.sbqx = sbqx;
    }

    public String getSkssqz() {
        return skssqz;
    }

    public void setSkssqz(String skssqz) {
        this.skssqz = skssqz;
    }

    public void setYf(String yf) {
        this.yf = yf;
    }

    public void setYsbqx(String ysbqx) {
        this.ysbqx = ysbqx;
    }

    public String getZspmmc() {
        return zspmmc;
    }

    public void setZspmmc(String zspmmc) {
        this.zspmmc = zspmmc;
    }

    public String getZsxmmc() {
        return zsxmmc;
    }

    public void setZsxmmc(String zsxmmc) {
        this.zsxmmc = zsxmmc;
    }
}
