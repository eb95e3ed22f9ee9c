/*
 * Extends MakeDesignActivity to fill its view fields, route its clicks and read six string extras
 * from the launching Intent, with a nested builder that creates that Intent. In onCreate, extras
 * are copied into fields before super.onCreate runs, and this activity registers as a view-change
 * listener on its own notifier. Setting the layout then calls onViewChanged, which looks up every
 * view field, attaches the click listeners and finally calls initData. The builder writes the same
 * six keys that injectExtras_ reads, and it starts the activity from a Context, a framework
 * Fragment or a support Fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MakeDesignActivity_
    extends MakeDesignActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The key strings below are repeated as literals in injectExtras_ and in the builder methods,
     * so renaming a key means changing it in all three places.
     */
    public final static String BILL_DAY_EXTRA = "billDay";
    public final static String LIMIT_EXTRA = "limit";
    /**
     * Each instance has its own notifier, which holds the listener registered in init_ and is told
     * about every new content view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String PAY_DAY_EXTRA = "payDay";
    public final static String BANK_ACCOUNT_EXTRA = "bankAccount";
    public final static String BIND_ID_EXTRA = "bindId";
    public final static String BANK_CODE_EXTRA = "bankCode";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, so
        // this instance's notifier is swapped in first to make the registration in init_ land in
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extra fields are already filled when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so that objects created later do not register with this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calls the override below, which fires onViewChanged, so views are bound and initData
        // runs only after super.onCreate has returned.
        setContentView(R.layout.activity_make_design);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the hierarchy is set, so the fields are looked
     * up again and always refer to the current views.
     */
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

    /**
     * Each factory returns a fresh builder; the overload chosen decides which object
     * startForResult starts the activity from.
     */
    public static MakeDesignActivity_.IntentBuilder_ intent(Context context) {
        return new MakeDesignActivity_.IntentBuilder_(context);
    }

    public static MakeDesignActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MakeDesignActivity_.IntentBuilder_(fragment);
    }

    public static MakeDesignActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MakeDesignActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * findViewById returns null for an id missing from the current layout, so any field may end up
     * null; listeners are attached only to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_billDay = ((TextView) hasViews.findViewById(R.id.tv_billDay));
        tv_choiceArea = ((TextView) hasViews.findViewById(R.id.tv_choiceArea));
        tv_payTimesFee = ((TextView) hasViews.findViewById(R.id.tv_payTimesFee));
        tv_feeLossAmount = ((TextView) hasViews.findViewById(R.id.tv_feeLossAmount));
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_bankEndNum = ((TextView) hasViews.findViewById(R.id.tv_bankEndNum));
        tv_payFee = ((TextView) hasViews.findViewById(R.id.tv_payFee));
        tishiyu = ((TextView) hasViews.findViewById(R.id.tishiyu));
        spinner = ((Spinner) hasViews.findViewById(R.id.spinner));
        ll_calculateWorkingFund = ((LinearLayout) hasViews.findViewById(R.id.ll_calculateWorkingFund));
        caidan = ((RelativeLayout) hasViews.findViewById(R.id.caidan));
        rb_save_psw = ((CheckBox) hasViews.findViewById(R.id.rb_save_psw));
        tv_workingFund = ((TextView) hasViews.findViewById(R.id.tv_workingFund));
        tv_payCycleLimitDesc = ((TextView) hasViews.findViewById(R.id.tv_payCycleLimitDesc));
        zhouzhuanlay = ((RelativeLayout) hasViews.findViewById(R.id.zhouzhuanlay));
        zonge = ((RelativeLayout) hasViews.findViewById(R.id.zonge));
        bt_previewPlan = ((Button) hasViews.findViewById(R.id.bt_previewPlan));
        tv_moneyLimit = ((TextView) hasViews.findViewById(R.id.tv_moneyLimit));
        laydiqu = ((LinearLayout) hasViews.findViewById(R.id.laydiqu));
        tv_limit = ((TextView) hasViews.findViewById(R.id.tv_limit));
        tv_payEndDay = ((TextView) hasViews.findViewById(R.id.tv_payEndDay));
        tv_bankName = ((TextView) hasViews.findViewById(R.id.tv_bankName));
        viewa = hasViews.findViewById(R.id.viewa);
        tv_pendingPayAmount = ((TextView) hasViews.findViewById(R.id.tv_pendingPayAmount));
        et_inputPayAmount = ((EditText) hasViews.findViewById(R.id.et_inputPayAmount));
        tv_userName = ((TextView) hasViews.findViewById(R.id.tv_userName));
        tv_payDay = ((TextView) hasViews.findViewById(R.id.tv_payDay));
        tv_payStartDay = ((TextView) hasViews.findViewById(R.id.tv_payStartDay));
        tv_fees = ((TextView) hasViews.findViewById(R.id.tv_fees));
        iv_bankIcon = ((ImageView) hasViews.findViewById(R.id.iv_bankIcon));
        bt_calculateWorkingFund = ((Button) hasViews.findViewById(R.id.bt_calculateWorkingFund));
        {
            View view = hasViews.findViewById(R.id.ll_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MakeDesignActivity_.this.click(view);
                    }

                }
                );
            }
        }
        if (bt_calculateWorkingFund!= null) {
            bt_calculateWorkingFund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakeDesignActivity_.this.click(view);
                }

            }
            );
        }
        if (bt_previewPlan!= null) {
            bt_previewPlan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakeDesignActivity_.this.click(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.ll_payStartDay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MakeDesignActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_payEndDay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MakeDesignActivity_.this.click(view);
                    }

                }
                );
            }
        }
        if (tv_choiceArea!= null) {
            tv_choiceArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakeDesignActivity_.this.click(view);
                }

            }
            );
        }
        // Called last, after every field is bound and every listener is set, and again each time a
        // content view is set.
        initData();
    }

    /**
     * If a key is absent, its field keeps its current value, and if the Intent has no extras
     * bundle nothing changes. A key that is present with a non-String value gives null from
     * getString.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("limit")) {
                limit = extras_.getString("limit");
            }
            if (extras_.containsKey("payDay")) {
                payDay = extras_.getString("payDay");
            }
            if (extras_.containsKey("billDay")) {
                billDay = extras_.getString("billDay");
            }
            if (extras_.containsKey("bankAccount")) {
                bankAccount = extras_.getString("bankAccount");
            }
            if (extras_.containsKey("bindId")) {
                bindId = extras_.getString("bindId");
            }
            if (extras_.containsKey("bankCode")) {
                bankCode = extras_.getString("bankCode");
            }
        }
    }

    /**
     * Re-reads the extras from the new Intent; as in injectExtras_, keys it lacks leave the
     * earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the Intent that targets this subclass; the extra methods chain, and starting is
     * inherited except for the fragment case below.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MakeDesignActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used; both stay null for
         * the Context constructor.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MakeDesignActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's host activity, so the fragment should already
            // be attached when the builder is made.
            super(fragment.getActivity(), MakeDesignActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MakeDesignActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a framework fragment, and otherwise the
         * inherited context path is used. Starting through a fragment sends the result to that
         * fragment rather than to its host activity.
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

        /**
         * Stores the value under the key injectExtras_ reads for the field of the same name, then
         * returns this builder so calls can chain.
         */
        public MakeDesignActivity_.IntentBuilder_ limit(String limit) {
            return super.extra("limit", limit);
        }

        public MakeDesignActivity_.IntentBuilder_ payDay(String payDay) {
            return super.extra("payDay", payDay);
        }

        public MakeDesignActivity_.IntentBuilder_ billDay(String billDay) {
            return super.extra("billDay", billDay);
        }

        public MakeDesignActivity_.IntentBuilder_ bankAccount(String bankAccount) {
            return super.extra("bankAccount", bankAccount);
        }

        public MakeDesignActivity_.IntentBuilder_ bindId(String bindId) {
            return super.extra("bindId", bindId);
        }

        public MakeDesignActivity_.IntentBuilder_ bankCode(String bankCode) {
            return super.extra("bankCode", bankCode);
        }

    }

}
