/*
 * Holds two strings with no validation, and each stays null until its setter runs.
 */
package com.zk.ydbsforzjgs.model;

public class DbsxModel {
    private String sbjzrq;
    private String sbxmmc;

    public void setSbjzrq(String sbjzrq) {
        this.sbjzrq = sbjzrq;
    }

    public String getSbxmmc() {
        return sbxmmc;
    }

    public void setSbxmmc(String sbxmmc) {
        this.sbxmmc = sbxmmc;
    }
}
