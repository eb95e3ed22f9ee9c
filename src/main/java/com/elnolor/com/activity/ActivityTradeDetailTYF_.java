/*
 * Binds the views of ActivityTradeDetailTYF after its layout is set and routes its taps to click.
 * onCreate makes this instance's notifier current while init_ registers the activity, then
 * restores the previous notifier once the base onCreate has run. Setting the layout afterwards
 * fires notifyViewChanged, so onViewChanged fills the TextView fields, ll_cardNo and
 * bt_copyOrderInfo, attaches the listeners and finally calls initData. IntentBuilder_ picks a
 * support fragment, a platform fragment or the plain context to start the screen for a result.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTradeDetailTYF_
    extends ActivityTradeDetailTYF
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the notifier made current here, so this swap has to come
        // first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate, so the bound fields are still null
        // during it.
        setContentView(R.layout.activity_trade_detail_tyf);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView form notifies after the layout changes, so the fields always point
        // at the views now shown.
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

    public static ActivityTradeDetailTYF_.IntentBuilder_ intent(Context context) {
        return new ActivityTradeDetailTYF_.IntentBuilder_(context);
    }

    public static ActivityTradeDetailTYF_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivityTradeDetailTYF_.IntentBuilder_(fragment);
    }

    public static ActivityTradeDetailTYF_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityTradeDetailTYF_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null; only the two clickable views
        // are checked before use.
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_right = ((TextView) hasViews.findViewById(R.id.tv_right));
        tradenumber_pro = ((TextView) hasViews.findViewById(R.id.tradenumber_pro));
        consumetrademoney = ((TextView) hasViews.findViewById(R.id.consumetrademoney));
        consumetradetime_pro = ((TextView) hasViews.findViewById(R.id.consumetradetime_pro));
        tradestatus = ((TextView) hasViews.findViewById(R.id.tradestatus));
        trade_rate = ((TextView) hasViews.findViewById(R.id.trade_rate));
        balanccestatus = ((TextView) hasViews.findViewById(R.id.balanccestatus));
        cardbank_pro = ((TextView) hasViews.findViewById(R.id.cardbank_pro));
        cardnumber_pro = ((TextView) hasViews.findViewById(R.id.cardnumber_pro));
        tradetype_pro = ((TextView) hasViews.findViewById(R.id.tradetype_pro));
        tv_cardno = ((TextView) hasViews.findViewById(R.id.tv_cardno));
        ll_cardNo = ((LinearLayout) hasViews.findViewById(R.id.ll_cardNo));
        bt_copyOrderInfo = ((Button) hasViews.findViewById(R.id.bt_copyOrderInfo));
        // The back view is only used for its listener and is not kept in a field.
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The back view and the copy button both go to click, which gets the tapped
                    // view to tell them apart.
                    ActivityTradeDetailTYF_.this.click(view);
                }

            }
            );
        }
        if (bt_copyOrderInfo!= null) {
            bt_copyOrderInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityTradeDetailTYF_.this.click(view);
                }

            }
            );
        }
        // Called last, after every field and listener is in place.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityTradeDetailTYF_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivityTradeDetailTYF_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment has to be
            // attached.
            super(fragment.getActivity(), ActivityTradeDetailTYF_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityTradeDetailTYF_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment sends the result to that fragment rather than to its
            // activity; the support fragment is checked first.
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
