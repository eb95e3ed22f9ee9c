package com.elnolor.com.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.CardPlanList1;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanInfoDetailAdapter extends BaseQuickAdapter<CardPlanList1, BaseViewHolder> {

    public PlanInfoDetailAdapter() {
        super(R.layout.item_plan_info_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardPlanList1 item) {
        helper.addOnClickListener(R.id.content);

        LinearLayout industryLayout = helper.getView(R.id.industry_layout);

        // The literal string "null" counts as no industry, the same as empty, and hides the area
        // and merchant line.
        if(TextUtils.isEmpty(item.getIndustry()) || TextUtils.equals("null", item.getIndustry())) {
            industryLayout.setVisibility(View.GONE);
        } else {
            industryLayout.setVisibility(View.VISIBLE);

            String area = "自选地区：" + item.getArea();
            String industry = "自选商户：" + item.getIndustry();

            helper.setText(R.id.city, area).setText(R.id.industry, industry);
        }

        // planTime is epoch milliseconds, split into a date line and a time line and formatted in
        // the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("HH:mm:ss");
        helper.setText(R.id.date, "日期 " + simpleDateFormat.format(new Date(item.getPlanTime())));
        helper.setText(R.id.time, "时间 " + simpleDateFormatter.format(new Date(item.getPlanTime())));

        helper.setText(R.id.money, item.getFromMoney().toString() + "元");
        if(TextUtils.equals("sale", item.getType())) {
            helper.setText(R.id.type, "消费账单").setImageResource(R.id.type_icon, R.drawable.icon_sale);
        } else {
            helper.setText(R.id.type, "还款账单").setImageResource(R.id.type_icon, R.drawable.icon_payment);
        }

        // Status must not be null, because a switch on a null String throws. In this list 10B
        // means success, while 10C and 10D both mean failure with the acquirer response code
        // appended. Any other code leaves the status view as it was.
        TextView statusTv = helper.getView(R.id.status);
        String status = item.getStatus();
        String text = "";
        switch (status) {
            case "10A":
                text = "等待执行";
                statusTv.setText(text);
                statusTv.setTextColor(Color.parseColor("#E3C848"));
                break;
            case "10C":
            case "10D":
                statusTv.setTextColor(mContext.getResources().getColor(R.color.orange_color));
                text = "执行失败" + item.getAcqResponseCode();
                statusTv.setText(text);
                break;
            case "10B":
                text = "执行成功";
                statusTv.setText(text);
                statusTv.setTextColor(mContext.getResources().getColor(R.color.color_plan_success));
                break;
            case "SDHK":
                text = "手动还款";
                statusTv.setText(text);
                statusTv.setTextColor(mContext.getResources().getColor(R.color.color_plan_success));
                break;
        }
    }
}
