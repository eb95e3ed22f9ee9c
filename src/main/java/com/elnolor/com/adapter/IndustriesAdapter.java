package com.elnolor.com.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.Industry;
import com.zhongyijinfu.com.R;

import java.util.List;

/**
 * 商户类型
 */
public class IndustriesAdapter extends BaseQuickAdapter<Industry, BaseViewHolder> {
    public IndustriesAdapter(@Nullable List<Industry> data) {
        // Each row binds only the business name into R.id.industry; a null list is allowed, as the
        // constructor parameter is marked @Nullable.
        super(R.layout.item_industries, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Industry item) {
        helper.setText(R.id.industry, item.getBusinessName());
    }
}
