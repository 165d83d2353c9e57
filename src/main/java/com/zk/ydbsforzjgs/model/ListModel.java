/*
 * A Serializable wrapper around a MenuModel list that is created empty and changed through the
 * returned reference.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListModel implements Serializable {
    private List<MenuModel> list = new ArrayList<>();

    public List<MenuModel> getList() {
        return list;
    }
}
