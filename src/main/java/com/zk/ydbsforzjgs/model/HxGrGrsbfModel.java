/*
 * A Serializable record with the same three String fields as HxGrFrqyModel, used as the element
 * type of NsrhxGrModel's grsbs list.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxGrGrsbfModel implements Serializable {
    private String nsrmc;
    private String nsrsbh;
    private String scjydz;

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public void setScjydz(String scjydz) {
        this.scjydz = scjydz;
    }
}
