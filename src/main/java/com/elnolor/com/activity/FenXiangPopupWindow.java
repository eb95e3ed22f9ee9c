/*
 * Wraps one full-width PopupWindow around the share layout and sends every item's tap to the
 * single listener the caller supplies. Nothing here dismisses on a tap, so the caller must call
 * dismiss. Show, dismiss and the dismiss listener pass straight through to the window built in the
 * constructor.
 */
package com.elnolor.com.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zhongyijinfu.com.R;

/**
 * Share sheet: WeChat, Moments, QQ, QZone and cancel. Every tap goes to the caller's listener, which
 * shares for the four platform ids and dismisses for any other.
 */
public class FenXiangPopupWindow {

    private final PopupWindow popupWindow;

    public FenXiangPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.fenxiang_popup_window, null);
        for (int id : new int[]{R.id.wexin_tv, R.id.pengyouquan_tv, R.id.qq_tv, R.id.kongjian_tv, R.id.cancel_tv}) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the window focusable and outside-touchable and a background drawable set, a touch
        // outside the sheet or the back key closes it. The ColorDrawable of 0 gives that behaviour
        // without drawing a backdrop.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
