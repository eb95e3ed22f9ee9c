/*
 * Binds PlanDetailActivity to activity_plan_detail and launches it. onCreate makes this instance's
 * notifier current while init_ and the superclass onCreate run, restores the previous one, then
 * sets the layout. The notification from setContentView runs onViewChanged, which assigns sixteen
 * text views, wires ll_back to back() and then calls initData. IntentBuilder_ starts this subclass
 * from a context or a fragment, and for results it prefers a support fragment, then a platform
 * fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlanDetailActivity_
    extends PlanDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered inside init_ and super.onCreate go to this instance's notifier. The
        // previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers the binding below and then initData.
        setContentView(R.layout.activity_plan_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Must stay in init_, ahead of super.onCreate and setContentView, because Android accepts
        // window features only before content is added. Requesting it after the layout would
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after inflation so the lookups in onViewChanged find the views. A second
        // setContentView rebinds them and reruns initData.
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

    public static PlanDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PlanDetailActivity_.IntentBuilder_(context);
    }

    public static PlanDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PlanDetailActivity_.IntentBuilder_(fragment);
    }

    public static PlanDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PlanDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these text views is null if its id is missing from the layout. All of them are
        // assigned before initData is called at the end, so initData can fill them.
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_planId = ((TextView) hasViews.findViewById(R.id.tv_planId));
        tv_status = ((TextView) hasViews.findViewById(R.id.tv_status));
        tv_card = ((TextView) hasViews.findViewById(R.id.tv_card));
        tv_name = ((TextView) hasViews.findViewById(R.id.tv_name));
        tv_planCycle = ((TextView) hasViews.findViewById(R.id.tv_planCycle));
        tv_progress = ((TextView) hasViews.findViewById(R.id.tv_progress));
        tv_shouldPayNow = ((TextView) hasViews.findViewById(R.id.tv_shouldPayNow));
        tv_paidAmountNow = ((TextView) hasViews.findViewById(R.id.tv_paidAmountNow));
        tv_consumed = ((TextView) hasViews.findViewById(R.id.tv_consumed));
        tv_workingFund = ((TextView) hasViews.findViewById(R.id.tv_workingFund));
        tv_frozenAmount = ((TextView) hasViews.findViewById(R.id.tv_frozenAmount));
        tv_fee = ((TextView) hasViews.findViewById(R.id.tv_fee));
        tv_timesFee = ((TextView) hasViews.findViewById(R.id.tv_timesFee));
        tv_payType = ((TextView) hasViews.findViewById(R.id.tv_payType));
        tv_createTime = ((TextView) hasViews.findViewById(R.id.tv_createTime));
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // This back handler takes no view argument, unlike the notification list's
                    // back(view).
                    PlanDetailActivity_.this.back();
                }

            }
            );
        }
        // Called only after every text view and the back listener are in place.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlanDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlanDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlanDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The context comes from the fragment's host activity, which must exist when the
            // builder is built.
            super(fragment.getActivity(), PlanDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through a fragment returns the result to that fragment rather than to the
            // activity.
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

    }

}
