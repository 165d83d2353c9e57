/*
 * Holds a BsryModel list that starts empty and never becomes null, and callers fill it through the
 * returned reference.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BsryListModel implements Serializable {
    private List<BsryModel> list = new ArrayList<>();

    public List<BsryModel> getList() {
        return list;
    }
}
