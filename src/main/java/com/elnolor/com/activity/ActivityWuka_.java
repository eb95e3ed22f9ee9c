/*
 * Supplies ActivityWuka with its "money" extra and its views. init_ registers the activity on the
 * notifier that onCreate makes current and copies "money" into money before the base onCreate
 * runs. Setting the layout afterwards calls notifyViewChanged, which binds the six views, sends
 * taps on ll_back, bt_confirm and ll_selectEntryWay to onClick, and then calls initData. setIntent
 * reads the extra again, and IntentBuilder_.money puts it when the screen is started.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityWuka_
    extends ActivityWuka
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.money.
     */
    public final static String MONEY_EXTRA = "money";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before the base onCreate, so money is already set when that method runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, yet notifyViewChanged uses this
        // instance's own notifier, so onViewChanged still fires.
        setContentView(R.layout.activity_wuka);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActivityWuka_.IntentBuilder_ intent(Context context) {
        return new ActivityWuka_.IntentBuilder_(context);
    }

    public static ActivityWuka_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivityWuka_.IntentBuilder_(fragment);
    }

    public static ActivityWuka_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityWuka_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_back = ((LinearLayout) hasViews.findViewById(R.id.ll_back));
        ll_selectEntryWay = ((LinearLayout) hasViews.findViewById(R.id.ll_selectEntryWay));
        tv_payAmount = ((TextView) hasViews.findViewById(R.id.tv_payAmount));
        tv_receive = ((TextView) hasViews.findViewById(R.id.tv_receive));
        bt_confirm = ((Button) hasViews.findViewById(R.id.bt_confirm));
        lv_channel = ((ListView) hasViews.findViewById(R.id.lv_channel));
        // Listeners are added only to views the layout actually has.
        if (ll_back!= null) {
            ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All three clickable views call the same onClick with the tapped view.
                    ActivityWuka_.this.onClick(view);
                }

            }
            );
        }
        if (bt_confirm!= null) {
            bt_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityWuka_.this.onClick(view);
                }

            }
            );
        }
        if (ll_selectEntryWay!= null) {
            ll_selectEntryWay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityWuka_.this.onClick(view);
                }

            }
            );
        }
        // Runs after binding, with money already set from the extras.
        initData();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves money unchanged rather than clearing it.
            if (extras_.containsKey(MONEY_EXTRA)) {
                money = extras_.getString(MONEY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Without this, a new intent would not update money.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityWuka_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivityWuka_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivityWuka_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityWuka_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is checked first, then the platform one, and otherwise the
            // builder's own context starts the activity.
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
         * Stores the value under "money", which injectExtras_ reads back.
         */
        public ActivityWuka_.IntentBuilder_ money(String money) {
            return super.extra(MONEY_EXTRA, money);
        }

    }

}
