/*
 * Holds a long id, a double zsl and three strings, set only through setters. It does not implement
 * Serializable.
 */
package com.zk.ydbsforzjgs.model;

public class PmmxModel {
    /**
     * id starts at 0 and zsl at 0.0 when unset, never null.
     */
    private long id;
    private String pmdm;
    private String pmmc;
    private String time;
    private double zsl;

    public void setId(long id) {
        this.id = id;
    }

    public void setPmdm(String pmdm) {
        this.pmdm = pmdm;
    }

    public void setPmmc(String pmmc) {
        this.pmmc = pmmc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setZsl(double zsl) {
        this.zsl = zsl;
    }
}
