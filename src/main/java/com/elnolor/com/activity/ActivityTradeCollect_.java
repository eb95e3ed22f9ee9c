/*
 * Wraps ActivityTradeCollect so its views are found and its listeners set after the layout is
 * inflated. onCreate swaps in this instance's notifier, registers this instance on it, runs the
 * base onCreate, restores the previous notifier and then sets the layout. Every setContentView
 * override then calls notifyViewChanged, which reaches onViewChanged, so rb_1, rb_2, iv_add and
 * ll_back are bound and initData runs last. IntentBuilder_ starts the screen from a Context or
 * from either kind of fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTradeCollect_
    extends ActivityTradeCollect
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to come before init_, because registration goes to whichever notifier is
        // current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate, so the fields are still null while that method runs.
        setContentView(R.layout.activity_trade_collect);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form re-binds the fields, so replacing the layout refreshes them.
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

    public static ActivityTradeCollect_.IntentBuilder_ intent(Context context) {
        return new ActivityTradeCollect_.IntentBuilder_(context);
    }

    public static ActivityTradeCollect_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivityTradeCollect_.IntentBuilder_(fragment);
    }

    public static ActivityTradeCollect_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityTradeCollect_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rb_1 = ((RadioButton) hasViews.findViewById(R.id.rb_1));
        rb_2 = ((RadioButton) hasViews.findViewById(R.id.rb_2));
        iv_add = ((ImageView) hasViews.findViewById(R.id.iv_add));
        ll_back = ((LinearLayout) hasViews.findViewById(R.id.ll_back));
        // A layout without ll_back leaves the field null and sets no listener.
        if (ll_back!= null) {
            ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityTradeCollect_.this.click(view);
                }

            }
            );
        }
        // Runs after binding, so initData can use the fields.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityTradeCollect_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivityTradeCollect_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivityTradeCollect_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityTradeCollect_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, so the result reaches that
         * fragment's onActivityResult; otherwise the builder's context starts it.
         */
        @Override
        public void startForResult(int requestCode) {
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
