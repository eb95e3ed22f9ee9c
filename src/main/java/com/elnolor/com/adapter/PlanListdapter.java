package com.elnolor.com.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.PlanItem;
import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;

//地推计划任务
public class PlanListdapter extends BaseQuickAdapter<PlanItem, BaseViewHolder> {

    public PlanListdapter() {
        super(R.layout.item_plan_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanItem item) {
        helper.addOnClickListener(R.id.delete_btn);
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.iv_delete);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        helper.setText(R.id.create_date, "日期 " + simpleDateFormat.format(new Date(item.getCreateTime())));
        helper.setText(R.id.xiaofei, "消费金额 ￥" + item.getConsumed());
        helper.setText(R.id.huankuan, "还款金额 ￥" + item.getShouldPayNow());
        helper.setText(R.id.xiaofei_sxf, "消费手续费 ￥" + item.getSaleFree());
        helper.setText(R.id.huank_sxf, "还款手续费 ￥" + item.getPayFree());

        TextView statusTv = helper.getView(R.id.status);
        // The codes here differ from the detail list: 10B means running and 10E means success. A
        // code outside 10A to 10E is shown as the raw status with no color, icon or reason change.
        // A null status throws on equals.
        String text = item.getPlanStatus();
        if (text.equals("10A")) {
            text = "等待执行";
            statusTv.setTextColor(Color.parseColor("#E3C848"));
            helper.setText(R.id.reason, "");
            statusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plan_waiting, 0, 0, 0);
        } else if (text.equals("10B")) {
            text = "执行中";
            statusTv.setTextColor(mContext.getResources().getColor(R.color.background_color_blue));
            statusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plan_running, 0, 0, 0);
            helper.setText(R.id.reason, "");
        } else if (text.equals("10C")) {
            statusTv.setTextColor(mContext.getResources().getColor(R.color.orange_color));
            text = "失败";
            statusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plan_failed, 0, 0, 0);
            helper.setText(R.id.reason, "失败原因：手动取消");
        } else if (text.equals("10D")) {
            statusTv.setTextColor(mContext.getResources().getColor(R.color.orange_color));
            text = "失败";
            helper.setText(R.id.reason, "失败原因：");
            statusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plan_failed, 0, 0, 0);
        } else if (text.equals("10E")) {
            text = "执行成功";
            statusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plan_success, 0, 0, 0);
            statusTv.setTextColor(mContext.getResources().getColor(R.color.color_plan_success));
            helper.setText(R.id.reason, "");
        }

        statusTv.setText(text);
    }
}
