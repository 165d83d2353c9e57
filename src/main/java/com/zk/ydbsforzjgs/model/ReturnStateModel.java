/*
 * A Serializable pair of returnCode and returnMessage strings, both null until set. DqyxxModel
 * always holds one instance of this class.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class ReturnStateModel implements Serializable {
    private String returnCode;
    private String returnMessage;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
