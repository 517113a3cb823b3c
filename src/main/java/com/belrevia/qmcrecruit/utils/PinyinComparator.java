/*
 * Orders location entries by their sort letters, with "#" entries always placed after every
 * lettered entry.
 */
package com.belrevia.qmcrecruit.utils;

import com.belrevia.qmcrecruit.model.LocationModel;

import java.util.Comparator;

/**
 *根据拼音来排列ListView里面的数据类
 */

public class PinyinComparator implements Comparator<LocationModel>{
    @Override
    public int compare(LocationModel lhs,LocationModel rhs) {
        //"#"排在最后
        if(rhs.getSortLetters().equals("#"))
            return lhs.getSortLetters().equals("#") ? 0 : -1;
        else if(lhs.getSortLetters().equals("#"))
            return 1;
        else
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
    }

}
