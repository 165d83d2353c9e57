/*
 * A Serializable aggregate that groups four lists of HxGr* records under one sfz and xm pair.
 * Every element type is itself Serializable, so the whole graph can be serialized.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NsrhxGrModel implements Serializable {
    private String sfz;
    private String xm;
    /**
     * All four lists start empty and have no setters. Callers fill them in place through the
     * getters and never receive null.
     */
    private List<HxGrFrqyModel> frqys = new ArrayList<>();
    private List<HxGrGrsbfModel> grsbs = new ArrayList<>();
    private List<HxGrSfModel> sfs = new ArrayList<>();
    private List<HxGrTzqyModel> tzqys = new ArrayList<>();

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public List<HxGrFrqyModel> getFrqys() {
        return frqys;
    }

    public List<HxGrGrsbfModel> getGrsbs() {
        return grsbs;
    }

    public List<HxGrSfModel> getSfs() {
        return sfs;
    }

    public List<HxGrTzqyModel> getTzqys() {
        return tzqys;
    }
}
