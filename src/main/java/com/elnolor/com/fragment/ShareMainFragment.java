/*
 * Shows an endlessly scrolling carousel of thirteen share images with a large preview of the
 * selected one, plus a "next" menu item that passes the selected drawable id to ShareNextActivity.
 * Views are looked up in onViewCreated, and the adapter, layout manager and snap helper are set up
 * later in onActivityCreated. Selection lives in PicAdapter.checkedPosi and changes when scrolling
 * settles or an item is tapped. Each change rebinds every item, so only the checked one is shown
 * undimmed. The next action runs only when the stored freezeStatus equals "10B".
 */
package com.elnolor.com.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnolor.com.activity.ShareNextActivity;
import com.elnolor.com.utils.DeviceUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.ForeGroundImageview;
import com.elnolor.com.view.viewpager_layoutmanager.CenterSnapHelper;
import com.elnolor.com.view.viewpager_layoutmanager.ScaleLayoutManager;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.List;

public class ShareMainFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The factory attaches an empty argument bundle; no arguments are read back.
     */
    public static ShareMainFragment newInstance() {
        Bundle args = new Bundle();
        ShareMainFragment fragment = new ShareMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_min, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleDes = (TextView) view.findViewById(R.id.tv_title_des);
        titleDes.setText("分享");
        view.findViewById(R.id.ll_back).setVisibility(View.GONE);
        TextView rightMenu = (TextView)view.findViewById(R.id.tv_right);
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setText("下一步");
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same "10B" status gate as the share screen; otherwise a one-second toast and no
                // navigation.
                if (!StorageCustomerInfo02Util.getInfo("freezeStatus", getActivity()).equals("10B")){
                    ViewUtils.makeToast(getActivity(),"请先进行实名认证",1000);
                    return;
                }
                // Sends the drawable id at the adapter's checked position. That position matches
                // the preview because both are updated together on idle and on tap.
                ShareNextActivity.launch(ShareMainFragment.this,
                        mAdapter.getData().get(mAdapter.getCheckedPosi()));
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        icon = (ImageView) view.findViewById(R.id.icon);

    }

    ScaleLayoutManager scaleLayoutManager;
    RecyclerView recyclerView;
    ImageView icon;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Item spacing of 10dp is converted to pixels for the builder. The manager is attached
        // only after the data is loaded.
        scaleLayoutManager = new ScaleLayoutManager.Builder(getActivity(), DeviceUtils.Dp2px(getActivity(), 10)).setMinScale(1f).setMaxVisibleItemCount(3).build();
        scaleLayoutManager.setInfinite(true);
        recyclerView.setAdapter(mAdapter = new PicAdapter());
        List<Integer> data = new ArrayList<>();

        data.add(R.drawable.icon_share_11);
        data.add(R.drawable.icon_share_21);
        data.add(R.drawable.icon_share_31);
        data.add(R.drawable.icon_share_41);
        data.add(R.drawable.icon_share_51);
        data.add(R.drawable.icon_share_61);
        data.add(R.drawable.icon_share_71);
        data.add(R.drawable.icon_share_81);
        data.add(R.drawable.icon_share_91);
        data.add(R.drawable.icon_share_101);
        data.add(R.drawable.icon_share_111);
        data.add(R.drawable.icon_share_121);
        data.add(R.drawable.icon_share_131);
        mAdapter.setNewData(data);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(scaleLayoutManager);
        CenterSnapHelper mSnapHelper = new CenterSnapHelper();
        mSnapHelper.attachToRecyclerView(recyclerView);

        // Seeds the preview from the layout manager's current position as soon as it is attached,
        // before any scroll.
        icon.setImageResource(mAdapter.getData().get(scaleLayoutManager.getCurrentPosition()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Selection and preview change only once scrolling settles, so a fling does not
                // trigger a full adapter rebind for every passing item.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setCheckedPosi(scaleLayoutManager.getCurrentPosition());
                    icon.setImageResource(mAdapter.getData().get(scaleLayoutManager.getCurrentPosition()));
                }
            }
        });
    }

    PicAdapter mAdapter;

    public class PicAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public PicAdapter() {
            super(R.layout.item_img);
        }

        /**
         * Index into getData(). It starts at 0 to match the first image before any scroll or tap.
         */
        private int checkedPosi = 0;

        public void setCheckedPosi(int checkedPosi) {
            this.checkedPosi = checkedPosi;
            // A full rebind is needed so that the previously checked item is redrawn dimmed as
            // well.
            notifyDataSetChanged();
        }

        public int getCheckedPosi() {
            return checkedPosi;
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // Registers the image as a child click target, which routes taps to onItemChildClick.
            helper.addOnClickListener(R.id.img);
            // The position comes from indexOf on the drawable id. This works because the thirteen
            // ids are distinct; a repeated id would resolve to its first index.
            int posi = getData().indexOf(item);
            ForeGroundImageview imageview = helper.getView(R.id.img);
            // The checked item gets a transparent foreground, and every other item gets the
            // black_55 overlay.
            if (posi == checkedPosi) {
                imageview.setForeColor(R.color.transparent);
            } else {
                imageview.setForeColor(R.color.black_55);
            }
            imageview.setImageResource(item);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped image is previewed immediately. The smooth scroll then ends in the idle
        // state, which sets checkedPosi again from the layout manager.
        Integer checkedImg = (Integer) adapter.getItem(position);
        icon.setImageResource(checkedImg);
        recyclerView.smoothScrollToPosition(position);
        mAdapter.setCheckedPosi(position);
    }


}
