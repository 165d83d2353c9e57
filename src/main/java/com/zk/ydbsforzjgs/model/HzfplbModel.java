/*
 * A mutable record of eleven String fields that does not implement Serializable. Each field has a
 * getter and setter that store and return the value unchanged.
 */
package com.zk.ydbsforzjgs.model;

public class HzfplbModel {
    /**
     * blbz, fjscbz and shbz are Strings, so any test on them is a text comparison. An unset one
     * reads as null, so calling equals on it directly would throw.
     */
    private String blbz;
    private String fjscbz;
    /**
     * fpdm and fphm are separate strings, so code that needs them together must combine them
     * itself. Leading zeros survive because nothing converts them to numbers.
     */
    private String fpdm;
    private String fphm;
    private String fpzldm;
    private String fpzlmc;
    /**
     * je is a String, and no rounding or parsing happens here.
     */
    private String je;
    private String lx;
    private String shbz;
    /**
     * uuidxh is stored as given. Nothing here generates it or enforces uniqueness.
     */
    private String uuidxh;
    private String zfhcrq;

    public String getBlbz() {
        return blbz;
    }

    public void setBlbz(String blbz) {
        this.blbz = blbz;
    }

    public String getFjscbz() {
        return fjscbz;
    }

    public void setFjscbz(String fjscbz) {
        this.fjscbz = fjscbz;
    }

    public String getFpdm() {
        return fpdm;
    }

    public void setFpdm(String fpdm) {
        this.fpdm = fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public void setFphm(String fphm) {
        this.fphm = fphm;
    }

    public String getFpzldm() {
        return fpzldm;
    }

    public void setFpzldm(String fpzldm) {
        this.fpzldm = fpzldm;
    }

    public String getFpzlmc() {
        return fpzlmc;
    }

    public void setFpzlmc(String fpzlmc) {
        this.fpzlmc = fpzlmc;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getShbz() {
        return shbz;
    }

    public void setShbz(String shbz) {
        this.shbz = shbz;
    }

    public String getUuidxh() {
        return uuidxh;
    }

    public void setUuidxh(String uuidxh) {
        this.uuidxh = uuidxh;
    }

    public String getZfhcrq() {
        return zfhcrq;
    }

    public void setZfhcrq(String zfhcrq) {
        this.zfhcrq = zfhcrq;
    }
}
