/*
 * A Serializable aggregate of seven scalar strings, one HxXydjModel and five lists of Hx* records.
 * The lists start empty and the single xydj starts as null, and every element type implements
 * Serializable so the whole object can be serialized.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NsrhxModel implements Serializable {
    private String dz;
    private String nsrmc;
    private String nsrsbh;
    private String nsrzt;
    private String qylx;
    private String sfsyxxwlqy;
    /**
     * xydj and xydjs are independent, and setting one never touches the other, so callers who want
     * them consistent must set both.
     */
    private HxXydjModel xydj;
    /**
     * Declared as ArrayList in the field and both accessors, so setXydjs accepts only an
     * ArrayList. The setter replaces the instance, so a list obtained earlier from getXydjs no
     * longer reflects this object, and passing null makes getXydjs return null.
     */
    private ArrayList<HxXydjModel> xydjs = new ArrayList<>();
    /**
     * hdqks, qss, wfwzs and wsbs have no setters. Each keeps the same instance for the object's
     * life and is filled through its getter.
     */
    private List<HxHdqkModel> hdqks = new ArrayList<>();
    private List<HxQsModel> qss = new ArrayList<>();
    private List<HxWfwzModel> wfwzs = new ArrayList<>();
    private List<HxWsbModel> wsbs = new ArrayList<>();

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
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

    public String getNsrzt() {
        return nsrzt;
    }

    public void setNsrzt(String nsrzt) {
        this.nsrzt = nsrzt;
    }

    public String getQylx() {
        return qylx;
    }

    public void setQylx(String qylx) {
        this.qylx = qylx;
    }

    public void setSfsyxxwlqy(String sfsyxxwlqy) {
        this.sfsyxxwlqy = sfsyxxwlqy;
    }

    public HxXydjModel getXydj() {
        return xydj;
    }

    public void setXydj(HxXydjModel xydj) {
        this.xydj = xydj;
    }

    public ArrayList<HxXydjModel> getXydjs() {
        return xydjs;
    }

    public void setXydjs(ArrayList<HxXydjModel> xydjs) {
        this.xydjs = xydjs;
    }

    public List<HxHdqkModel> getHdqks() {
        return hdqks;
    }

    public List<HxQsModel> getQss() {
        return qss;
    }

    public List<HxWfwzModel> getWfwzs() {
        return wfwzs;
    }

    public List<HxWsbModel> getWsbs() {
        return wsbs;
    }
}
