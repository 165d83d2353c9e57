/*
 * A mutable holder for six String fields, each with a getter and setter. Nothing converts or
 * checks the values, so codes such as bscldm and flzl_dm keep whatever text they were set to, and
 * unset fields read back as null.
 */
package com.zk.ydbsforzjgs.model;

/**
 * Does not implement Serializable, unlike several sibling models, so it cannot be written directly
 * with Java serialization.
 */
public class FjlbModel {
    private String bl;
    private String bscldm;
    private String bsclmc;
    private String flzl_dm;
    private String jmyy_dm;
    private String tjbs;

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getBscldm() {
        return bscldm;
    }

    public void setBscldm(String bscldm) {
        this.bscldm = bscldm;
    }

    public String getBsclmc() {
        return bsclmc;
    }

    public void setBsclmc(String bsclmc) {
        this.bsclmc = bsclmc;
    }

    public String getFlzl_dm() {
        return flzl_dm;
    }

    public void setFlzl_dm(String flzl_dm) {
        this.flzl_dm = flzl_dm;
    }

    public String getJmyy_dm() {
        return jmyy_dm;
    }

    public void setJmyy_dm(String jmyy_dm) {
        this.jmyy_dm = jmyy_dm;
    }

    public String getTjbs() {
        return tjbs;
    }

    public void setTjbs(String tjbs) {
        this.tjbs = tjbs;
    }
}
