/*
 * Serializable list of YjjyTjdxModel entries, created empty up front; callers add entries through
 * the reference getLists returns.
 */
package com.zk.ydbsforzjgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YjjyTjdxsModel implements Serializable {
    private List<YjjyTjdxModel> lists = new ArrayList<>();

    public List<YjjyTjdxModel> getLists() {
        return lists;
    }
}
