/*
 * Serializable holder for a single hot job title, the text shown per row by ShortcutJobAdapter.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;

/** 热门职位model */
public class HotJobModel implements Serializable {

    /** 职位名称 */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
