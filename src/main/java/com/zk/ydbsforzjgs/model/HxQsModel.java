/*
 * A Serializable element of NsrhxModel's qss list, with six String fields stored without parsing.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxQsModel implements Serializable {
    private String jkqx;
    /**
     * skssqq and skssqz are separate strings, and nothing checks how one relates to the other.
     */
    private String skssqq;
    private String skssqz;
    /**
     * ybtse is a String, so formatting such as trailing zeros or decimal places is kept exactly as
     * received, and arithmetic requires parsing first.
     */
    private String ybtse;
    private String yzfsrq;
    private String zsxmmc;

    public String getJkqx() {
        return jkqx;
    }

    public void setJkqx(String jkqx) {
        this.jkqx = jkqx;
    }

    public String getSkssqq() {
        return skssqq;
    }

    public void setSkssqq(String skssqq) {
        this.skssqq = skssqq;
    }

    public String getSkssqz() {
        return skssqz;
    }

    public void setSkssqz(String skssqz) {
        this.skssqz = skssqz;
    }

    public String getYbtse() {
        return ybtse;
    }

    public void setYbtse(String ybtse) {
        this.ybtse = ybtse;
    }

    public void setYzfsrq(String yzfsrq) {
        this.yzfsrq = yzfsrq;
    }

    public String getZsxmmc() {
        return zsxmmc;
    }

    public void setZsxmmc(String zsxmmc) {
        this.zsxmmc = zsxmmc;
    }
}
