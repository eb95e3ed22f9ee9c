package com.elnolor.com.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.model.LevelInfo;
import com.zhongyijinfu.com.R;

import java.util.List;

/**
 * 提额计划级别提示信息
 */
public class LevelContentAdapter extends BaseQuickAdapter<LevelInfo, BaseViewHolder> {
    public LevelContentAdapter(@Nullable List<LevelInfo> data) {
        super(R.layout.item_level_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelInfo item) {
        // Each row shows exactly two strings, getWKStr in tv1 and getYKStr in tv2, with no
        // formatting or null handling here.
        helper.setText(R.id.tv1, item.getWKStr());
        helper.setText(R.id.tv2,item.getYKStr());
    }
}
