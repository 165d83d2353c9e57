package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class HxHdqkModel implements Serializable {
    private String hdqxq;
    private String hdqxz;
    private String hdse;
    private String zsxmmc;

    public void setHdqxq(String hdqxq) {
        this.hdqxq = hdqxq;
    }

    public void setHdqxz(String hdqxz) {
        this.hdqxz = hdqxz;
    }

    public void setHdse(String hdse) {
        this.hdse = hdse;
    }

    public void setZsxmmc(String zsxmmc) {
        this.zsxmmc = zsxmmc;
    }
}
