/*
 * Holds one ReturnStateModel that is created eagerly, so the getter never returns null.
 */
package com.zk.ydbsforzjgs.model;

public class DqyxxModel {
    private ReturnStateModel returnStateModel = new ReturnStateModel();

    public ReturnStateModel getReturnStateModel() {
        return returnStateModel;
    }
}
