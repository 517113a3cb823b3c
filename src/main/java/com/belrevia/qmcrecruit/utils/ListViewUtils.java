/*
 * Measures every row so a ListView can be given an explicit, full height.
 */
package com.belrevia.qmcrecruit.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** ListView工具类 */
public class ListViewUtils {

    /** 把ListView的高度设为所有行高与分割线之和，使其在ScrollView中完整显示 */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter, the current height is left unchanged.
        if (adapter == null) {
            return;
        }
        // Uses the real width once the list has been laid out, so wrapped text measures correctly.
        // Before layout, the width is UNSPECIFIED, and rows may measure shorter.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // A fresh row is built for each position, so a list of n rows costs n getView calls
            // with no recycling.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 40px rows with a 2px divider give 120 + 2×2 = 124.
        // Math.max keeps an empty list at 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
        // The list's existing layout params are changed in place, so the list must already have
        // them, typically from its parent.
        listView.setLayoutParams(params);
    }
}
