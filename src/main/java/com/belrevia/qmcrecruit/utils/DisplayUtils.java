/*
 * Converts dp to pixels for a given density.
 */
package com.belrevia.qmcrecruit.utils;

/** 尺寸换算工具类 */
public class DisplayUtils {

    /** dp转px，scale为屏幕密度 */
    public static int dip2px(float dp, float scale) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at 1.5 gives 5, not 4.
        return (int) (dp * scale + 0.5f);
    }
}
