/*
 * Shows the user's bound cards in a one-page ViewPager and reloads that page when something may
 * have changed it. onCreate reads the isLuoDi argument and registers with the default EventBus.
 * onCreateView builds the pager. After that, the pager's BindCardListPager reloads through
 * requestData in three cases: on each later resume, on a "refresh_CardPacketFragment" event, and
 * when the add-card screen returns OK. The add button opens that screen only for one stored
 * freezeStatus value. onDestroy unregisters from EventBus to match the registration made in
 * onCreate.
 */
package com.elnolor.com.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.activity.AddBankActivity;
import com.elnolor.com.model.EventMsg;
import com.elnolor.com.pager.BindCardListPager;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPacketFragment extends Fragment implements View.OnClickListener {

    ViewPager vp_pager_content;
    /**
     * Backing list that MyPagerAdapter reads on each call; after initViewPager it holds exactly
     * one pager, so the adapter reports one page.
     */
    private List<BindCardListPager> pagerList = new ArrayList<>();
    private Activity context;
    /**
     * Set in initViewPager during onCreateView; onResume, onEvent and onActivityResult all call
     * requestData on it, so they rely on the view having been created first.
     */
    private BindCardListPager bindCardListPager;
    /**
     * Lets onResume skip its first call, which comes right after onCreateView built the pager, and
     * reload on every later resume.
     */
    private boolean isFirstRun = true;
    private boolean isLuoDi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // getArguments() must be non-null, so the fragment has to be created with an argument
        // bundle; a bundle without isLuoDi gives false.
        isLuoDi = getArguments().getBoolean("isLuoDi", false);
        // Paired with the unregister in onDestroy; without it the default bus would keep a
        // reference to this fragment and keep calling onEvent after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_packet, container, false);
        initData(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: the first resume sees isFirstRun true and only clears it; coming back from
        // another activity later sees false and reloads the card list.
        if (!isFirstRun) {

            bindCardListPager.requestData();
        }

        isFirstRun = false;
    }

    private void initData(View view) {
        vp_pager_content = (ViewPager) view.findViewById(R.id.vp_pager_content);
        ((TextView) view.findViewById(R.id.tv_title_des)).setText("信用卡管理");
        // addBank is routed to this fragment's onClick, which checks the stored status before
        // opening the add-card screen.
        view.findViewById(R.id.addBank).setOnClickListener(this);
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity rather than popping this fragment.
                context.finish();
            }
        });
        if (pagerList != null) {
            //填充pagerList的数据
            initViewPager();
        }

    }

    /**
     * MAIN delivers the event on the UI thread, so the pager may update its views; an event
     * carrying any other info string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        if (eventMsg.info.equals("refresh_CardPacketFragment")) {
            bindCardListPager.requestData();
        }
    }


    private void initViewPager() {
        if (pagerList != null) {
            // Clearing first means a repeated call, such as when the view is recreated, still
            // leaves a single pager in the list.
            pagerList.clear();
        }
        // isLuoDi from the fragment arguments is passed through to the pager.
        bindCardListPager = new BindCardListPager(context, 2, "0", false, isLuoDi);
        pagerList.add(bindCardListPager);
        // The adapter reads pagerList live, so the list has to be filled before the adapter is
        // set.
        vp_pager_content.setAdapter(new MyPagerAdapter());
        vp_pager_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Asks the pager at the selected position to load its data when its page becomes
                // current.
                pagerList.get(position).initData();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    void requestData() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(0,"0700");
        String merchantNo = StorageCustomerInfoUtil.getInfo("customerNum",context);
        map.put(42,merchantNo);
        map.put(59, Constant.VERSION);
        map.put(64,Constant.getMacData(map));
        String url = Constant.getUrl(map);

        MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {

            }

            @Override
            public void isLoadedContent(String s) {

                if (TextUtils.isEmpty(s)){
                    ViewUtils.makeToast(context,"网络异常",1500);
                }else {
                    try {
                        JSONObject object = new JSONObject(s);
                        String result = object.getString("39");
                        if (result.equals("00")){

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        task.execute(url);
    }

    /**
     * Uses each pager's root view directly as the page key: instantiateItem adds and returns that
     * view, isViewFromObject compares by identity, and destroyItem casts the key back to a View to
     * remove it.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagerList.get(position).getRootView());
            return pagerList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBank:
                // Only a stored freezeStatus of "10B" opens the add-card screen; any other value
                // shows a toast asking for real-name verification first. Request code 995 is the
                // one matched in onActivityResult.
                if (StorageCustomerInfo02Util.getInfo("freezeStatus", context).equals("10B")) {
                    startActivityForResult(new Intent(context, AddBankActivity.class), 995);
                } else {
                    ViewUtils.makeToast(context, "请先实名认证", 1500);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the screen started with 995 returns RESULT_OK, so a cancelled add
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 995) {

            bindCardListPager.requestData();
        }
        // Request code 1000 reloads whatever result code comes back.
        if (requestCode == 1000) {

            bindCardListPager.requestData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
