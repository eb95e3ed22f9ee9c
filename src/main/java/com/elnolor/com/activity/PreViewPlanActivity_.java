/*
 * Binds PreViewPlanActivity to activity_preview_plan and feeds it eleven extras. onCreate makes
 * this instance's notifier current and runs init_, which registers for view changes and injects
 * every extra before the superclass onCreate runs. Setting the layout then fires onViewChanged,
 * which assigns the five text views and the RecyclerView, sends both the back and submit buttons
 * to click, and finally calls initData. IntentBuilder_ has one chaining setter per extra, writing
 * under the same constants injectExtras_ reads, and setIntent re-injects them when the intent
 * changes.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnolor.com.model.Area;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreViewPlanActivity_
    extends PreViewPlanActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView override. That firing is the only path to onViewChanged and
     * therefore to initData.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String F57_EXTRA = "f57";
    public final static String WORKING_FUND_EXTRA = "workingFund";
    public final static String FEE_EXTRA = "fee";
    public final static String TIMES_FEE_EXTRA = "timesFee";
    public final static String DAY_TIMES_EXTRA = "dayTimes";
    public final static String START_TIME_EXTRA = "startTime";
    public final static String END_TIME_EXTRA = "endTime";
    public final static String REPAY_AMOUNT_EXTRA = "repayAmount";
    public final static String INDUSTRIES_EXTRA = "industries";
    public final static String ZHIA_EXTRA = "zhia";
    public final static String DIQUZHI_EXTRA = "diquzhi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this instance's notifier is current, the registration in init_ attaches to it. The
        // previous notifier is restored right after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // By the time the layout is set, every extra has been injected, so the initData call
        // triggered by the notification sees them all.
        setContentView(R.layout.activity_preview_plan);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras must be in place before initData. Running the injection here, ahead of
        // super.onCreate and the layout, guarantees that.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after inflation so onViewChanged can find the views. A second setContentView
        // rebinds them and reruns initData, which parses f57 again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PreViewPlanActivity_.IntentBuilder_ intent(Context context) {
        return new PreViewPlanActivity_.IntentBuilder_(context);
    }

    public static PreViewPlanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PreViewPlanActivity_.IntentBuilder_(fragment);
    }

    public static PreViewPlanActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PreViewPlanActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All six views are assigned before initData, which writes to each of them.
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_repayAmount = ((TextView) hasViews.findViewById(R.id.tv_repayAmount));
        tv_workingFund = ((TextView) hasViews.findViewById(R.id.tv_workingFund));
        tv_fee = ((TextView) hasViews.findViewById(R.id.tv_fee));
        tv_planTime = ((TextView) hasViews.findViewById(R.id.tv_planTime));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Back and submit share click, which tells them apart by view id.
                    PreViewPlanActivity_.this.click(view);
                }

            }
            );
        }
        View view_bt_submit = hasViews.findViewById(R.id.bt_submit);
        if (view_bt_submit!= null) {
            view_bt_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PreViewPlanActivity_.this.click(view);
                }

            }
            );
        }
        // Runs last, once the views and both button listeners are set.
        initData();
    }

    /**
     * Suppresses the warning for the unchecked cast of diquzhi below.
     */
    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        // Missing extras leave the string fields null, and initData then concatenates them as
        // text. For example, a missing repayAmount is shown as "null元".
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(F57_EXTRA)) {
                f57 = extras_.getString(F57_EXTRA);
            }
            if (extras_.containsKey(WORKING_FUND_EXTRA)) {
                workingFund = extras_.getString(WORKING_FUND_EXTRA);
            }
            if (extras_.containsKey(FEE_EXTRA)) {
                fee = extras_.getString(FEE_EXTRA);
            }
            if (extras_.containsKey(TIMES_FEE_EXTRA)) {
                timesFee = extras_.getString(TIMES_FEE_EXTRA);
            }
            if (extras_.containsKey(DAY_TIMES_EXTRA)) {
                dayTimes = extras_.getString(DAY_TIMES_EXTRA);
            }
            if (extras_.containsKey(START_TIME_EXTRA)) {
                startTime = extras_.getString(START_TIME_EXTRA);
            }
            if (extras_.containsKey(END_TIME_EXTRA)) {
                endTime = extras_.getString(END_TIME_EXTRA);
            }
            if (extras_.containsKey(REPAY_AMOUNT_EXTRA)) {
                repayAmount = extras_.getString(REPAY_AMOUNT_EXTRA);
            }
            if (extras_.containsKey(INDUSTRIES_EXTRA)) {
                industries = extras_.getString(INDUSTRIES_EXTRA);
            }
            if (extras_.containsKey(ZHIA_EXTRA)) {
                // Defaults to false when absent, which shows the working fund amount instead of
                // 无预留.
                zhia = extras_.getBoolean(ZHIA_EXTRA);
            }
            if (extras_.containsKey(DIQUZHI_EXTRA)) {
                // Read back as a Serializable. The generic cast is unchecked, so a value that is
                // not an Area fails only when initData reads it.
                diquzhi = ((HashMap<String, Area>) extras_.getSerializable(DIQUZHI_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-injects the extras only. initData does not run again, so the screen
        // keeps its earlier content.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PreViewPlanActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PreViewPlanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), PreViewPlanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PreViewPlanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence over a platform fragment. A result started
            // through a fragment goes back to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        /**
         * Each setter stores one extra under its key and returns the builder for chaining. An
         * extra that is never set stays absent, and its field stays null or false.
         */
        public PreViewPlanActivity_.IntentBuilder_ f57(String f57) {
            // This is the schedule JSON that initData parses as a CardPlanList array. It must be a
            // JSON array of that shape.
            return super.extra(F57_EXTRA, f57);
        }

        public PreViewPlanActivity_.IntentBuilder_ workingFund(String workingFund) {
            return super.extra(WORKING_FUND_EXTRA, workingFund);
        }

        public PreViewPlanActivity_.IntentBuilder_ fee(String fee) {
            return super.extra(FEE_EXTRA, fee);
        }

        public PreViewPlanActivity_.IntentBuilder_ timesFee(String timesFee) {
            return super.extra(TIMES_FEE_EXTRA, timesFee);
        }

        public PreViewPlanActivity_.IntentBuilder_ dayTimes(String dayTimes) {
            return super.extra(DAY_TIMES_EXTRA, dayTimes);
        }

        public PreViewPlanActivity_.IntentBuilder_ startTime(String startTime) {
            return super.extra(START_TIME_EXTRA, startTime);
        }

        public PreViewPlanActivity_.IntentBuilder_ endTime(String endTime) {
            return super.extra(END_TIME_EXTRA, endTime);
        }

        /**
         * Shown with 元 appended and sent unchanged as field 8 on submit.
         */
        public PreViewPlanActivity_.IntentBuilder_ repayAmount(String repayAmount) {
            return super.extra(REPAY_AMOUNT_EXTRA, repayAmount);
        }

        /**
         * Expected to be JSON text with a "code" member, which becomes field 43 on submit.
         */
        public PreViewPlanActivity_.IntentBuilder_ industries(String industries) {
            return super.extra(INDUSTRIES_EXTRA, industries);
        }

        /**
         * When true, the preview shows 无预留 in place of the working fund.
         */
        public PreViewPlanActivity_.IntentBuilder_ zhia(boolean zhia) {
            return super.extra(ZHIA_EXTRA, zhia);
        }

        public PreViewPlanActivity_.IntentBuilder_ diquzhi(HashMap<String, Area> diquzhi) {
            // Passed as a HashMap so it travels as a Serializable. initData reads the "mer",
            // "province" and "city" entries together.
            return super.extra(DIQUZHI_EXTRA, diquzhi);
        }

    }

}
