/*
 * Serializable wrapper whose only state is a ReturnStateModel, created eagerly so the getter never
 * returns null.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;

public class XcpxlbModel implements Serializable {
    private ReturnStateModel returnStateModel = new ReturnStateModel();

    public ReturnStateModel getReturnStateModel() {
        return returnStateModel;
    }
}
