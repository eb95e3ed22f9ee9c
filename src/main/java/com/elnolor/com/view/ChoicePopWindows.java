/*
 * Builds and owns a focusable, full-width popup that describes one payment channel and the amount.
 * Callers construct it, then call showAtLocation, and may set a dismiss listener. Cancel only
 * dismisses. Pay dismisses and starts the card list for a result from the context, which must
 * therefore be an Activity.
 */
package com.elnolor.com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnolor.com.activity.BindCardListActivity_;
import com.elnolor.com.model.ChannelBean;
import com.elnolor.com.utils.CommonUtils;
import com.zhongyijinfu.com.R;

/**
 * ActivityWuka's quick-pay popup: the chosen channel (icon at url, name, rate and fee, limit and
 * hours) and the amount (yuan). "确认支付" goes on to the credit card to pay with, the card list
 * (BindCardListActivity_, amount in fen, "in" true), for request 9002, on whose RESULT_OK
 * ActivityWuka closes. canMerChoice (a landing channel) offers nothing more here: the code holds no
 * merchant choice for a quick payment.
 */
public class ChoicePopWindows {

    private final PopupWindow popupWindow;

    public ChoicePopWindows(final Context context, final String money, ChannelBean.Channel channel, String url,
            boolean canMerChoice) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choice_channel, null);
        // Glide loads the channel icon from url asynchronously, so the popup can appear before the
        // image does.
        Glide.with(context).load(url).into((ImageView) view.findViewById(R.id.iv_channel_icon));
        ((TextView) view.findViewById(R.id.tv_channelName)).setText(channel.getChannelName());
        ((TextView) view.findViewById(R.id.tv_payAmount)).setText("￥" + money);
        ((TextView) view.findViewById(R.id.tv_dealRate)).setText("费率：" + channel.getRate() + "%  "
                + channel.getRemark().replace(":", "："));
        ((TextView) view.findViewById(R.id.tv_limitPerTimes)).setText("单笔限额：" + channel.getLimit()
                + "  交易时间：" + channel.getT0date());
        // With the focusable flag set to true, the popup takes key focus, so the back key
        // dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable makes the popup opaque white and, together with focus,
        // lets touches outside it dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the card list starts. The yuan text is converted
                // to fen by CommonUtils.formatMoneyToFen, and 9002 is the request code the calling
                // activity checks in its result.
                popupWindow.dismiss();
                ((Activity) context).startActivityForResult(new Intent(context, BindCardListActivity_.class)
                        .putExtra("money", CommonUtils.formatMoneyToFen(money)).putExtra("in", true), 9002);
            }
        });
    }

    /**
     * Nothing is on screen until this is called after construction.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }
}
