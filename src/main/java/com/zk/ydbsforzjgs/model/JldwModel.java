/*
 * A Serializable pair of two strings that start as null and are stored exactly as given to the
 * setters.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class JldwModel implements Serializable {
    private String dm;
    private String mc;

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }
}
