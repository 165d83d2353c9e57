/*
 * The element type of NsrhxGrModel's tzqys list, with four String fields and a getter and setter
 * for each.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxGrTzqyModel implements Serializable {
    private String nsrmc;
    private String nsrsbh;
    /**
     * tzbl and tzje are Strings, so numeric text is never parsed here. Sorting them as text puts
     * "10" before "9", so callers must parse them before comparing.
     */
    private String tzbl;
    private String tzje;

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

    public String getTzbl() {
        return tzbl;
    }

    public void setTzbl(String tzbl) {
        this.tzbl = tzbl;
    }

    public String getTzje() {
        return tzje;
    }

    public void setTzje(String tzje) {
        this.tzje = tzje;
    }
}
