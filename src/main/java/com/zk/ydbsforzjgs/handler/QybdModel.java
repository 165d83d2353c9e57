/*
 * Result holder that QybdHandler fills: a return state, plus a mutable list of QyxxModel entries
 * that stays empty until parsing adds to it.
 */
package com.zk.ydbsforzjgs.handler;

import com.zk.ydbsforzjgs.model.ReturnStateModel;
import java.util.ArrayList;
import java.util.List;

public class QybdModel {
    private ReturnStateModel returnStateModel = new ReturnStateModel();
    /**
     * Returned by reference from getList, so callers add to this list directly.
     */
    private List<QyxxModel> list = new ArrayList<>();

    public ReturnStateModel getReturnStateModel() {
        return returnStateModel;
    }

    public List<QyxxModel> getList() {
        return list;
    }
}
