/*
 * BaseQuickAdapter in which each Integer item is a drawable id, set on R.id.img of the item_img
 * row.
 */
package com.elnolor.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhongyijinfu.com.R;

import java.util.List;

/**
 * One picture per row, from a list of drawable ids.
 */
public class PicAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public PicAdapter(List<Integer> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.img, item);
    }
}
