/*
 * Wraps a PopupWindow that shows the share layout, full width and wrap-content height. Either of
 * its two share items dismisses the popup, then forwards the click to the caller's listener.
 */
package com.belrevia.qmcrecruit.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrevia.qmcrecruit.R;

/** 微信分享弹出框（包装一个PopupWindow） */
public class SharePopupWindow {
    private final PopupWindow popupWindow;

    public SharePopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        // Focusable, so the popup takes key events and the back key can close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets outside touches dismiss the popup; it is transparent so the
        // layout keeps its own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the popup is already closed when the caller's handler runs.
                popupWindow.dismiss();
                itemsOnClick.onClick(v);
            }
        };
        // Both items share one listener; the caller tells them apart by the id of the view it
        // receives.
        view.findViewById(R.id.ll_wechat_friend).setOnClickListener(onClick);
        view.findViewById(R.id.ll_wechat_friend_circle).setOnClickListener(onClick);
    }

    /**
     * Delegates directly. The popup must be shown with a parent view that is attached to a window.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
