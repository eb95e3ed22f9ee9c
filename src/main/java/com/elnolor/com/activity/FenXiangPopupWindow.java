// Completed in issue 6.
package com.elnolor.com.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zhongyijinfu.com.R;

public class FenXiangPopupWindow {

    private final PopupWindow popupWindow;

    public FenXiangPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.fenxiang_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
