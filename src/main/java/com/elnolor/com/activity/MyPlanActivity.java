/*
 * Builds four PlanListPager pages up front, one per status tab, and hands them to a ViewPager
 * adapter that attaches and detaches those same views. The radio group and the pager are kept in
 * step both ways. A swipe checks the tab at the same index in TABS, and checking a tab moves the
 * pager to that index. The title's right entry opens InvalidPlanActivity, and the back row
 * finishes the activity.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnolor.com.pager.PlanListPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的计划: the customer's plans in four status tabs (running, failed, paused, done), one
 * PlanListPager each; the right title entry lists the invalid (paused or failed) plans.
 */
public class MyPlanActivity extends BaseActivity {
    /**
     * The order here must match the page order: the page at index i is built with identify i+1 and
     * is shown for TABS[i].
     */
    private static final int[] TABS = {R.id.rb_running, R.id.rb_failed, R.id.rb_paused, R.id.rb_done};
    private final List<View> pages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan);
        ((TextView) findViewById(R.id.tv_title_des)).setText("我的计划");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("无效计划");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, InvalidPlanActivity.class));
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // identify runs from 1 to TABS.length, so the running page gets 1 and the done page gets
        // 4.
        for (int identify = 1; identify <= TABS.length; identify++) {
            // Only the root view is kept; the PlanListPager object is not stored anywhere in this
            // class.
            View page = new PlanListPager(this, identify).getRootView();
            // the page layout is shared with the card list: show its plan list (and the list inside it,
            // which took the layout's visibility too)
            page.findViewById(R.id.pull_to_refresh_listView).setVisibility(View.GONE);
            PullToRefreshListView plans = (PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_listview);
            plans.setVisibility(View.VISIBLE);
            plans.getRefreshableView().setVisibility(View.VISIBLE);
            pages.add(page);
        }
        final ViewPager vp = (ViewPager) findViewById(R.id.vp_pager_content);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Pages are never recreated: the stored view is added again and returned as its own
            // key, which is why isViewFromObject compares by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached; it stays in pages and is reused the next time its
                // position is shown.
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) findViewById(TABS[position])).setChecked(true);
            }
        });
        ((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that is not in TABS leaves the pager where it is.
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        vp.setCurrentItem(i);
                    }
                }
            }
        });
    }
}
