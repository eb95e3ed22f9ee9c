/*
 * Share-to-earn screen: it sets the title, hides the back button and routes two buttons through
 * onClick. The upgrade button opens WoyaoShengjiActivity with the stored level and upgrade cost.
 * The share button opens MyShareActivity.
 */
package com.elnolor.com.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.activity.MyShareActivity;
import com.elnolor.com.activity.WoyaoShengjiActivity;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

public class EarnByShareFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached in onCreate; used as the Intent context and for the StorageCustomerInfo02Util reads.
     */
    private Activity context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earn_by_share, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        ((TextView) view.findViewById(R.id.tv_title_des)).setText("分享赚钱");
        view.findViewById(R.id.ll_back).setVisibility(View.GONE);
        view.findViewById(R.id.ll_back).setOnClickListener(this);
        view.findViewById(R.id.bt_upgrade_right_away).setOnClickListener(this);
        view.findViewById(R.id.bt_share_right_away).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_upgrade_right_away:
                Intent intent = new Intent(context, WoyaoShengjiActivity.class);
                // Both values are read from storage at click time, so the screen gets the latest
                // saved values, passed as the extras "lev" and "moneyVal".
                String level = StorageCustomerInfo02Util.getInfo("level",context);
                String upCost = StorageCustomerInfo02Util.getInfo("upCost",context);
                intent.putExtra("lev", level);
                intent.putExtra("moneyVal", upCost);
                startActivity(intent);
                break;
            case R.id.bt_share_right_away:
                startActivity(new Intent(context, MyShareActivity.class));
                break;
        }
    }
}
