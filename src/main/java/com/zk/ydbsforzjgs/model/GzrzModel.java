/*
 * Holds five String fields (sqr, sqrq, sxmc, url, zt), each with a getter and setter that store
 * the value untouched. A null read means the setter was never called or was passed null.
 */
package com.zk.ydbsforzjgs.model;

/**
 * There is no equals or hashCode override, so two instances with equal fields still compare
 * unequal and count as distinct keys in hash collections.
 */
public class GzrzModel {
    private String sqr;
    private String sqrq;
    private String sxmc;
    private String url;
    private String zt;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
