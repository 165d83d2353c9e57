/*
 * A Serializable element of NsrhxModel's hdqks list, holding four strings, each with a getter and
 * setter.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxHdqkModel implements Serializable {
    private String hdqxq;
    private String hdqxz;
    /**
     * hdse is a String, so callers that total several entries must parse each value themselves. A
     * null or non-numeric entry is not caught here.
     */
    private String hdse;
    private String zsxmmc;

    public String getHdqxq() {
        return hdqxq;
    }

    public void setHdqxq(String hdqxq) {
        this.hdqxq = hdqxq;
    }

    public String getHdqxz() {
        return hdqxz;
    }

    public void setHdqxz(String hdqxz) {
        this.hdqxz = hdqxz;
    }

    public String getHdse() {
        return hdse;
    }

    public void setHdse(String hdse) {
        this.hdse = hdse;
    }

    public String getZsxmmc() {
        return zsxmmc;
    }

    public void setZsxmmc(String zsxmmc) {
        this.zsxmmc = zsxmmc;
    }
}
