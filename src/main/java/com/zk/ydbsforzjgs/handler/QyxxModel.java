/*
 * Plain bean for one qyxx element. QybdHandler sets each of its eight string fields from the child
 * tag of the same name. A tag that is absent leaves its field null, and a tag with no text sets it
 * to "".
 */
package com.zk.ydbsforzjgs.handler;

/**
 * Setters store values exactly as given; the handler trims the text before calling them.
 */
public class QyxxModel {
    private String newnsrsbh;
    private String nsrdzdah;
    private String nsrmc;
    private String nsrsbh;
    private String rysf;
    private String sfzhm;
    private String swjgdm;
    private String xm;

    public String getNewnsrsbh() {
        return newnsrsbh;
    }

    public void setNewnsrsbh(String newnsrsbh) {
        this.newnsrsbh = newnsrsbh;
    }

    public String getNsrdzdah() {
        return nsrdzdah;
    }

    public void setNsrdzdah(String nsrdzdah) {
        this.nsrdzdah = nsrdzdah;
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

    public String getRysf() {
        return rysf;
    }

    public void setRysf(String rysf) {
        this.rysf = rysf;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getSwjgdm() {
        return swjgdm;
    }

    public void setSwjgdm(String swjgdm) {
        this.swjgdm = swjgdm;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
