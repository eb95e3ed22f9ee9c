/*
 * Copies the launch extras into LookPlanActivity's fields, then binds the layout's views and calls
 * initData once the content view is set. onCreate makes this activity's own OnViewChangedNotifier
 * current while it registers itself and injects extras. It restores the previous notifier before
 * setting the layout, so only its own setContentView calls reach onViewChanged. The nested
 * IntentBuilder_ stores extras under the same keys injectExtras_ reads, and can start the activity
 * from a context, a framework fragment or a support fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LookPlanActivity_
    extends LookPlanActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String BANK_ACCOUNT_EXTRA = "bankAccount";
    public final static String BANK_CODE_EXTRA = "bankCode";
    public final static String LIMIT_EXTRA = "limit";
    public final static String BILL_DAY_EXTRA = "billDay";
    public final static String PAY_DAY_EXTRA = "payDay";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration goes to whichever notifier is current, so swapping in
        // onViewChangedNotifier_ first makes init_ attach this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the base onCreate runs, so the base fields and the bindId
        // extra are already filled when it reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps listeners registered later from landing on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, which fires onViewChanged, so views are
        // bound and initData runs only here, after super.onCreate.
        setContentView(R.layout.activity_look_plan);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification must come after super.setContentView, because findViewById finds views
        // only once the content is attached; the two overloads below keep the same order.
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

    public static LookPlanActivity_.IntentBuilder_ intent(Context context) {
        return new LookPlanActivity_.IntentBuilder_(context);
    }

    public static LookPlanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LookPlanActivity_.IntentBuilder_(fragment);
    }

    public static LookPlanActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LookPlanActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id, and the field is then
        // null when initData runs.
        pull_to_refresh_listView = ((PullToRefreshListView) hasViews.findViewById(R.id.pull_to_refresh_listView));
        tv_userName = ((TextView) hasViews.findViewById(R.id.tv_userName));
        tv_bankName = ((TextView) hasViews.findViewById(R.id.tv_bankName));
        tv_bankEndNum = ((TextView) hasViews.findViewById(R.id.tv_bankEndNum));
        tv_limit = ((TextView) hasViews.findViewById(R.id.tv_limit));
        tv_billDay = ((TextView) hasViews.findViewById(R.id.tv_billDay));
        tv_payDay = ((TextView) hasViews.findViewById(R.id.tv_payDay));
        iv_bankIcon = ((ImageView) hasViews.findViewById(R.id.iv_bankIcon));
        // initData is called last, so every view field above is already assigned.
        initData();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, every field keeps the value it already had.
        if (extras_!= null) {
            // A key is read only when present, so an absent key never clears a field, while a key
            // present with a null value sets it to null.
            if (extras_.containsKey(BANK_ACCOUNT_EXTRA)) {
                bankAccount = extras_.getString(BANK_ACCOUNT_EXTRA);
            }
            if (extras_.containsKey(BANK_CODE_EXTRA)) {
                bankCode = extras_.getString(BANK_CODE_EXTRA);
            }
            if (extras_.containsKey(LIMIT_EXTRA)) {
                limit = extras_.getString(LIMIT_EXTRA);
            }
            if (extras_.containsKey(BILL_DAY_EXTRA)) {
                billDay = extras_.getString(BILL_DAY_EXTRA);
            }
            if (extras_.containsKey(PAY_DAY_EXTRA)) {
                payDay = extras_.getString(PAY_DAY_EXTRA);
            }
            // The callers send the card id as "bankId", the base reads "bindId": carry it over.
            if (extras_.containsKey("bankId")) {
                getIntent().putExtra("bindId", extras_.getString("bankId"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again through injectExtras_, which overwrites only the
        // fields whose keys it carries; the views are not bound again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LookPlanActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LookPlanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's getActivity(), and the fragment is kept so
            // startForResult can start from it.
            super(fragment.getActivity(), LookPlanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LookPlanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first and then the framework fragment, so the result
            // returns to that fragment's onActivityResult; with neither, the builder starts from
            // its context.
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
         * Each setter stores its String under the key injectExtras_ reads and returns the builder
         * for chaining; no setter here adds the bankId extra.
         */
        public LookPlanActivity_.IntentBuilder_ bankAccount(String bankAccount) {
            return super.extra(BANK_ACCOUNT_EXTRA, bankAccount);
        }

        public LookPlanActivity_.IntentBuilder_ bankCode(String bankCode) {
            return super.extra(BANK_CODE_EXTRA, bankCode);
        }

        public LookPlanActivity_.IntentBuilder_ limit(String limit) {
            return super.extra(LIMIT_EXTRA, limit);
        }

        public LookPlanActivity_.IntentBuilder_ billDay(String billDay) {
            return super.extra(BILL_DAY_EXTRA, billDay);
        }

        public LookPlanActivity_.IntentBuilder_ payDay(String payDay) {
            return super.extra(PAY_DAY_EXTRA, payDay);
        }

    }

}
