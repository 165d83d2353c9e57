/*
 * A Serializable wrapper whose ViewModel list starts empty and is changed in place through
 * getList().
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewsModel implements Serializable {
    private List<ViewModel> list = new ArrayList<>();

    public List<ViewModel> getList() {
        return list;
    }
}
