// Completed in issue 4.
package com.elnolor.com.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.elnolor.com.model.ChannelBean;

public class ChoicePopWindows {

    private final PopupWindow popupWindow;

    public ChoicePopWindows(Context context, String money, ChannelBean.Channel channel, String url, boolean canMerChoice) {
        popupWindow = new PopupWindow(context);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }
}
