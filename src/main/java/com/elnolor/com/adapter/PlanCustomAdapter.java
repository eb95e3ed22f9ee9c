package com.elnolor.com.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.Area;
import com.elnolor.com.model.CardPlanList;
import com.zhongyijinfu.com.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 自定义计划
 */
public class PlanCustomAdapter extends BaseQuickAdapter<CardPlanList.SaleList, BaseViewHolder> {

    // true 地刷
    private boolean isGroundPlan;

    public PlanCustomAdapter(boolean isGroundPlan) {
        super(R.layout.item_plan_custom);
        this.isGroundPlan = isGroundPlan;
    }

    /**
     * Checks rows in list order and stops at the first incomplete one, scrolling to it and
     * returning false. Every row needs a non-empty time and a money value. In a ground plan, sale
     * rows also need diqu entries for province, city and mer, but repayment rows do not. An empty
     * list returns true.
     */
    public boolean checkPlanComplete() {

        for(CardPlanList.SaleList planItem : getData()) {
            if(isGroundPlan) {
                if(TextUtils.isEmpty(planItem.getTime()) || planItem.getMoney() == null || (TextUtils.equals("sale", planItem.getType()) && (planItem.getDiqu() == null || planItem.getDiqu().get("province") == null || planItem.getDiqu().get("city") == null || planItem.getDiqu().get("mer") == null))) {
                    getRecyclerView().smoothScrollToPosition(getData().indexOf(planItem));
                    return false;
                }
            } else {
                if(TextUtils.isEmpty(planItem.getTime()) || planItem.getMoney() == null) {
                    getRecyclerView().smoothScrollToPosition(getData().indexOf(planItem));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void convert(BaseViewHolder helper, CardPlanList.SaleList item) {
        helper.addOnClickListener(R.id.delete_btn).addOnClickListener(R.id.time).addOnClickListener(R.id.money);

        LinearLayout industryLayout = helper.getView(R.id.industry_layout);

        // Region pickers are clickable and shown only for sale rows of a ground plan. Rows are
        // recycled, so the else branch must hide the layout again.
        if(isGroundPlan && TextUtils.equals("sale", item.getType())) {
            helper.addOnClickListener(R.id.province).addOnClickListener(R.id.city).addOnClickListener(R.id.industry);
            industryLayout.setVisibility(View.VISIBLE);

            // Texts are cleared rather than skipped so a recycled row does not keep another row's
            // region. Each of province, city and mer may be missing independently.
            if (item.getDiqu() == null) {
                helper.setText(R.id.province, "").setText(R.id.city, "").setText(R.id.industry, "");
            } else {
                Area province = item.getDiqu().get("province");
                Area city = item.getDiqu().get("city");
                Area mer = item.getDiqu().get("mer");

                helper.setText(R.id.province, province == null ? "" : province.getDivisionName())
                    .setText(R.id.city, city == null ? "" : city.getDivisionName())
                    .setText(R.id.industry, mer == null ? "" : mer.getDivisionName());
            }
        } else {
            industryLayout.setVisibility(View.GONE);
        }

        // Stored times carry seconds but are shown without them, for example "09:30:15" becomes
        // "09:30". Unparseable text shows as empty.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            helper.setText(R.id.time, TextUtils.isEmpty(item.getTime()) ? "" : dateFormat.format(simpleDateFormat.parse(item.getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.time, "");
        }

        TextView typeTv = helper.getView(R.id.type);
        if (TextUtils.equals("sale", item.getType())) {
            typeTv.setText("消费账单");
            typeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_xiaofei, 0, 0, 0);
        } else {
            typeTv.setText("还款账单");
            typeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huankuan, 0, 0, 0);
        }

        // Shown with exactly two decimals using half-up rounding, for example 100 becomes "100.00"
        // and 3.5 becomes "3.50". Null money shows as empty.
        helper.setText(R.id.money, item.getMoney() == null ? "" : new BigDecimal(String.valueOf(item.getMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }
}
