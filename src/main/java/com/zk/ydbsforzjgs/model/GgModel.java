/*
 * Holds time, title and url as plain strings. time is not parsed, so ordering or formatting by it
 * is left to callers.
 */
package com.zk.ydbsforzjgs.model;

public class GgModel {
    private String time;
    private String title;
    private String url;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
