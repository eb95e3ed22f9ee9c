/*
 * Subclass of WithdrawalDetailActivity that reads the Serializable "withdrawal" extra, installs
 * activity_withdrawal_detail and binds the title, date, amount, bank-name and status texts.
 * onCreate swaps in this instance's notifier so that init_ can register the activity as a listener
 * and read the extra before the base onCreate runs. The setContentView call after that fires
 * onViewChanged, which fills the fields and then calls initView, so initView sees both withdrawal
 * and the views. IntentBuilder_ puts the Withdrawal under the key that injectExtras_ reads.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.model.Withdrawal;
import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawalDetailActivity_
    extends WithdrawalDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView overload notifies it, which
     * triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String WITHDRAWAL_EXTRA = "withdrawal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the static registration in init_ reach this notifier; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extra is read here, before super.onCreate, so the base class already sees
        // withdrawal.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view binding and initView happen inside this call, through the notification in the
        // overridden setContentView.
        setContentView(R.layout.activity_withdrawal_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is set lets onViewChanged find the layout's views.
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

    /**
     * Callers chain withdrawal(w) on the returned builder and then start the activity.
     */
    public static WithdrawalDetailActivity_.IntentBuilder_ intent(Context context) {
        return new WithdrawalDetailActivity_.IntentBuilder_(context);
    }

    public static WithdrawalDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WithdrawalDetailActivity_.IntentBuilder_(fragment);
    }

    public static WithdrawalDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WithdrawalDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts are not null-checked; a view id missing from the layout leaves its field null.
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_date = ((TextView) hasViews.findViewById(R.id.tv_date));
        tv_money = ((TextView) hasViews.findViewById(R.id.tv_money));
        tv_bank_name = ((TextView) hasViews.findViewById(R.id.tv_bank_name));
        tv_status = ((TextView) hasViews.findViewById(R.id.tv_status));
        // Called only after every text field is assigned.
        initView();
    }

    private void injectExtras_() {
        // With no extras or no key, withdrawal keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(WITHDRAWAL_EXTRA)) {
                // The value is read as a Serializable and cast, so an object of another type under
                // this key throws ClassCastException here.
                withdrawal = ((Withdrawal) extras_.getSerializable(WITHDRAWAL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent updates withdrawal, but the texts are not refreshed, because initView
        // is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Intent builder that keeps the launching fragment, if any, so that startForResult delivers
     * the result to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawalDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawalDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WithdrawalDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment for
            // startForResult.
            super(fragment.getActivity(), WithdrawalDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is checked first, then a framework fragment; with neither, the
            // builder's default start is used.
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
         * Stores the Withdrawal as a Serializable extra under WITHDRAWAL_EXTRA.
         */
        public WithdrawalDetailActivity_.IntentBuilder_ withdrawal(Withdrawal withdrawal) {
            return super.extra(WITHDRAWAL_EXTRA, withdrawal);
        }

    }

}
