/*
 * Plain bean with two string fields, jylsh and timestamp, each with a getter and setter; both
 * start null and are stored as given.
 */
package com.zk.ydbsforzjgs.model;

public class AlipayReturnModel {
    private String jylsh;
    private String timestamp;

    public String getJylsh() {
        return jylsh;
    }

    public void setJylsh(String jylsh) {
        this.jylsh = jylsh;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
