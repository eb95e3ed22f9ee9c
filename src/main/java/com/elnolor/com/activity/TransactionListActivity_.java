/*
 * Subclass of TransactionListActivity that copies the tradeAmount and fenrunAmount extras into the
 * parent's fields, binds the title, total and list views, wires the back row to onClick and then
 * calls initView. Extras are injected in init_, before the layout is set, so initView already sees
 * the amounts when onViewChanged reaches it. The builder returned by the static intent methods
 * writes the same two extra keys, and routes startForResult through a support or platform fragment
 * when one was supplied.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransactionListActivity_
    extends TransactionListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Both the builder and injectExtras_ use these constants, so the launching side and the
     * reading side agree on the key names.
     */
    public final static String TRADE_AMOUNT_EXTRA = "tradeAmount";
    public final static String FENRUN_AMOUNT_EXTRA = "fenrunAmount";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current during super.onCreate so the registration in init_
        // lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which runs onViewChanged and through it the
        // parent's initView and ledger request.
        setContentView(R.layout.activity_transaction_list);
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

    public static TransactionListActivity_.IntentBuilder_ intent(Context context) {
        return new TransactionListActivity_.IntentBuilder_(context);
    }

    public static TransactionListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TransactionListActivity_.IntentBuilder_(fragment);
    }

    public static TransactionListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TransactionListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_tradeAmount = ((TextView) hasViews.findViewById(R.id.tv_tradeAmount));
        tv_fenrunAmount = ((TextView) hasViews.findViewById(R.id.tv_fenrunAmount));
        lv = ((ListView) hasViews.findViewById(R.id.lv));
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        // The back listener is attached only when the layout has ll_back; otherwise the view is
        // skipped without error.
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransactionListActivity_.this.onClick(view);
                }

            }
            );
        }
        // initView runs last, after every field is bound, because it writes to those views and
        // starts the ledger request.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent with no extras, or without one of the keys, leaves the matching field
        // unchanged, which is null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(TRADE_AMOUNT_EXTRA)) {
                tradeAmount = extras_.getString(TRADE_AMOUNT_EXTRA);
            }
            if (extras_.containsKey(FENRUN_AMOUNT_EXTRA)) {
                fenrunAmount = extras_.getString(FENRUN_AMOUNT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras updates only the fields; the text views are written by initView,
        // which this does not call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TransactionListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TransactionListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TransactionListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TransactionListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then the plain context start, so the
            // result goes back to whichever launched it.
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
         * Stores the value under TRADE_AMOUNT_EXTRA, the key injectExtras_ reads back.
         */
        public TransactionListActivity_.IntentBuilder_ tradeAmount(String tradeAmount) {
            return super.extra(TRADE_AMOUNT_EXTRA, tradeAmount);
        }

        /**
         * Same for the profit total, under FENRUN_AMOUNT_EXTRA.
         */
        public TransactionListActivity_.IntentBuilder_ fenrunAmount(String fenrunAmount) {
            return super.extra(FENRUN_AMOUNT_EXTRA, fenrunAmount);
        }

    }

}
