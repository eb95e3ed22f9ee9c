package com.elnolor.com.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.User;
import com.elnolor.com.utils.DateUtil;
import com.zhongyijinfu.com.R;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public UserListAdapter(@Nullable List<User> data) {
        super(R.layout.item_user_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // Only status 10B counts as verified and shows the merchant name. Any other status shows
        // the unverified label in place of the name. Status and creation time must be non-null.
        if (item.getFREEZE_STATUS().equals("10B")) {
            helper.setText(R.id.tv_type, "已认证").setTextColor(R.id.tv_type,mContext.getResources().getColor(R.color.text_color_green)).setText(R.id.tv_name, item.getMERCHANT_CN_NAME());
        } else {
            helper.setText(R.id.tv_type, "未认证").setTextColor(R.id.tv_type,mContext.getResources().getColor(R.color.red_yellow)).setText(R.id.tv_name, "未实名");
        }
        String phone = item.getPHONE();
        helper.setText(R.id.tv_phone, phone).setText(R.id.tv_date, DateUtil.formateDateToHM(item.getCREATE_TIME().getTime()));
    }
}
