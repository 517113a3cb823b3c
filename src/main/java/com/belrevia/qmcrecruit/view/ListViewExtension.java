/*
 * A ListView that measures itself tall enough to lay out every row, so its height matches its
 * content and it does not scroll on its own.
 */
package com.belrevia.qmcrecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewExtension extends ListView {
    public ListViewExtension(Context context) {
        super(context);
    }

    public ListViewExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewExtension(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListViewExtension(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Focusability is cleared on every measure pass.
        this.setFocusable(false);
        // Measure with a very large AT_MOST height so all items are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. Shifting right by 2 keeps the size inside the
        // 30 bits a MeasureSpec leaves below its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
