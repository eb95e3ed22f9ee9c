package com.elnolor.com.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.Withdrawal;
import com.elnolor.com.utils.DateUtil;
import com.elnolor.com.utils.StringUtil;
import com.zhongyijinfu.com.R;

import java.util.List;

public class WithdrawalAdapter extends BaseQuickAdapter<Withdrawal, BaseViewHolder> {
    public WithdrawalAdapter(@Nullable List<Withdrawal> data) {
        super(R.layout.item_withdrawal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Withdrawal item) {
        // The account is shown only after passing through StringUtil.hideBankNumb. The time must
        // be a non-null date.
        helper.setText(R.id.tv_card_number, StringUtil.hideBankNumb(item.getBankAccount()));
        helper.setText(R.id.tv_date, DateUtil.formateDateToHM(item.getTime().getTime()));
        helper.setText(R.id.tv_money, item.getMoney() + "元");
        // 10B means withdrawal in progress and 10C means success. Both 10A and 10D show as failed.
        // Any other status leaves the status text and color unchanged on a recycled row.
        switch (item.getStatus()) {
            case "10B":
                helper.setText(R.id.tv_status, "提现中").setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.orange_color));
                break;
            case "10C":
                helper.setText(R.id.tv_status, "提现成功").setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_color_green));
                break;
            case "10A":
            case "10D":
                helper.setText(R.id.tv_status, "提现失败").setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red_yellow));
                break;
        }
    }
}
