package com.elnolor.com.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.CardPlanList;
import com.zhongyijinfu.com.R;

import java.util.List;

/**
 * 预览详细计划
 */
public class PreviewDetailPlanAdapter extends BaseQuickAdapter<CardPlanList, BaseViewHolder> {

    public PreviewDetailPlanAdapter(@Nullable List<CardPlanList> data) {
        super(R.layout.item_preview_detail_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardPlanList item) {
        // Each preview item must hold at least two sale entries. Only the first two are shown.
        CardPlanList.SaleList saleListOne = item.getSaleList().get(0);
        CardPlanList.SaleList saleListTwo = item.getSaleList().get(1);

        helper.setText(R.id.tv_type, type(item.getType()));
        helper.setImageResource(R.id.iv_type, image(item.getType()));
        helper.setText(R.id.tv_money, "¥" + item.getMoney());
        // The time must contain a space. The part before the first space is the date, for example
        // "D 09:30" gives "D". Without a space, substring(0, -1) throws.
        helper.setText(R.id.tv_date, item.getTime().substring(0, item.getTime().indexOf(" ")));

        helper.setText(R.id.tv_type_one, type(saleListOne.getType()));
        helper.setText(R.id.tv_money_one,saleListOne.getMoney().toString());
        helper.setText(R.id.tv_date_one, saleListOne.getTime().substring(item.getTime().indexOf(" ") + 1));

        helper.setText(R.id.tv_type_two, type(saleListTwo.getType()));
        helper.setText(R.id.tv_money_two,saleListTwo.getMoney().toString());
        helper.setText(R.id.tv_date_two, saleListTwo.getTime().substring(item.getTime().indexOf(" ") + 1));

        TextView tv_mer_one = helper.getView(R.id.tv_mer_one);
        TextView tv_mer_two = helper.getView(R.id.tv_mer_two);

        // When diqu is present it must contain a non-null "mer" Area, otherwise this throws. The
        // merchant view is clickable only while shown.
        if (saleListOne.getDiqu() != null){
            tv_mer_one.setText(saleListOne.getDiqu().get("mer").getDivisionName());
            tv_mer_one.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_mer_one);
        } else {
            tv_mer_one.setVisibility(View.GONE);
        }

        if (saleListTwo.getDiqu() != null){
            tv_mer_two.setText(saleListTwo.getDiqu().get("mer").getDivisionName());
            tv_mer_two.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_mer_two);
        } else {
            tv_mer_two.setVisibility(View.GONE);
        }
    }

    /**
     * Maps "payment" and "sale" to their labels. Any other value gives "". A null type throws.
     */
    private String type(String type){
        if (type.equals("payment")){
            return "还款";
        } else if (type.equals("sale")){
            return "消费";
        } else {
            return "";
        }
    }


    /**
     * Returns 0 for types other than "payment" and "sale", so no icon is set.
     */
    private int image(String type){
        if (type.equals("payment")){
            return R.drawable.icon_payment1;
        } else if (type.equals("sale")){
            return R.drawable.icon_sale1;
        } else {
            return 0;
        }
    }
}
