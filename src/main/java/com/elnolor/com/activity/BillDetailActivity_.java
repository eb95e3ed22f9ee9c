/*
 * Connects BillDetailActivity's layout to its onClick handler. onCreate swaps in this instance's
 * notifier so init_ can register the activity, runs the base onCreate, restores the previous
 * notifier and then sets the layout. The setContentView override calls notifyViewChanged, which
 * runs onViewChanged: it looks up five views, gives each one present a listener that forwards to
 * onClick, and ends with initData. No view is kept in a field. IntentBuilder_ starts the screen
 * from a Context, a platform fragment or a support fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillDetailActivity_
    extends BillDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration targets the notifier current at that moment, so this swap has to come
        // first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate, so the listeners are attached only from this point.
        setContentView(R.layout.activity_bill_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView form triggers binding, so replacing the layout wires the new views.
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

    public static BillDetailActivity_.IntentBuilder_ intent(Context context) {
        return new BillDetailActivity_.IntentBuilder_(context);
    }

    public static BillDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BillDetailActivity_.IntentBuilder_(fragment);
    }

    public static BillDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BillDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Found views are held only in locals; a missing id leaves no listener.
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Back and the four rows all share onClick, which gets the tapped view to
                    // choose the action.
                    BillDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        // The trade detail row is wired like the back view.
        View view_rlTradeDetail = hasViews.findViewById(R.id.rlTradeDetail);
        if (view_rlTradeDetail!= null) {
            view_rlTradeDetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BillDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        // The card application row is wired the same way.
        View view_rlApplyCard = hasViews.findViewById(R.id.rlApplyCard);
        if (view_rlApplyCard!= null) {
            view_rlApplyCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BillDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        // The loan recommendation row is wired the same way.
        View view_rlLoanRecommend = hasViews.findViewById(R.id.rlLoanRecommend);
        if (view_rlLoanRecommend!= null) {
            view_rlLoanRecommend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BillDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        // The coupon recommendation row is wired the same way.
        View view_rlCouponRecommend = hasViews.findViewById(R.id.rlCouponRecommend);
        if (view_rlCouponRecommend!= null) {
            view_rlCouponRecommend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BillDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs once every listener is in place.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BillDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BillDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment has to be
            // attached.
            super(fragment.getActivity(), BillDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BillDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment returns the result to its onActivityResult; the
            // support fragment is checked before the platform one.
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
