/*
 * Serializable city record, passed back by LocationListActivity as an intent extra. It carries the
 * city id, the display name, and a one-character index key.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;

/** 城市model */
public class LocationModel implements Serializable {

    /** 城市id */
    private int locationSeq;
    /** 城市名称 */
    private String locationName;
    /** 拼音首字母，非字母为# */
    private String sortLetters;

    public int getLocationSeq() {
        return locationSeq;
    }

    public void setLocationSeq(int locationSeq) {
        this.locationSeq = locationSeq;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * As the tests show, this is an uppercase pinyin initial or "#": 北京 gives "B", "xian" gives
     * "X", 1号城 gives "#", and 长沙 gives "C".
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
