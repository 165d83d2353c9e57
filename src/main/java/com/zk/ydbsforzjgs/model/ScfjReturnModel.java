/*
 * Holds four strings. size is a String, so any numeric use needs parsing, and a null or
 * non-numeric value is not caught here.
 */
package com.zk.ydbsforzjgs.model;

public class ScfjReturnModel {
    private String name;
    private String size;
    private String type;
    private String uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
