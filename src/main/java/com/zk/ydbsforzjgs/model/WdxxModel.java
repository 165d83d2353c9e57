/*
 * Serializable bean for one message record, with content, link, id, type, read flag, send time and
 * title all held as plain strings, so any parsing of the flag or time is left to whoever reads it.
 * Because it is Serializable, a whole record can be put into a Bundle or Intent extra. Every field
 * stays null until its setter runs.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class WdxxModel implements Serializable {
    private String content;
    private String link;
    private String messageid;
    private String msgtype;
    private String readflag;
    private String sendtime;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
