/*
 * A Serializable holder of a JldwModel list that starts empty and is filled through the returned
 * reference.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JldwListModel implements Serializable {
    private List<JldwModel> list = new ArrayList<>();

    public List<JldwModel> getList() {
        return list;
    }
}
