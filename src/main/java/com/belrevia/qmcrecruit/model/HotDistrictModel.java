/*
 * Serializable holder for a hot business district's id and display name; ShortcutDistrictAdapter
 * shows only the name.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;

/** 热门商圈model */
public class HotDistrictModel implements Serializable {

    /** 商圈id */
    private int id;
    /** 商圈名称 */
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
