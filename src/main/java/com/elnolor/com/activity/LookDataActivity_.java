/*
 * Extends LookDataActivity so that its string fields are filled from the launching intent and its
 * view fields are bound before its initData runs. onCreate registers this object with a private
 * notifier and copies the extras before the superclass onCreate runs, then sets the
 * activity_look_data layout. Every setContentView variant fires the notifier, which calls
 * onViewChanged to look up the views and then initData. setIntent reads the extras again. The
 * nested builder gives callers one typed setter per extra and starts the activity from a context,
 * a framework fragment or a support fragment.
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

public final class LookDataActivity_
    extends LookDataActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; each setContentView variant fires it, so onViewChanged runs
     * after every change of content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by injectExtras_ and the builder setters, so the sending and receiving
     * sides always use the same strings.
     */
    public final static String BANK_ACCOUNT_EXTRA = "bankAccount";
    public final static String BANK_CODE_EXTRA = "bankCode";
    public final static String CVN_EXTRA = "cvn";
    public final static String EXPIRY_DAY_EXTRA = "expiryDay";
    public final static String ID_CARD_EXTRA = "idCard";
    public final static String BIND_ID_EXTRA = "bindId";
    public final static String BILL_DAY_EXTRA = "billDay";
    public final static String LIMIT_EXTRA = "limit";
    public final static String PAY_DAY_EXTRA = "payDay";
    public final static String PHONE_EXTRA = "phone";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ attaches to whichever notifier is current, so this instance's
        // notifier is installed first and the previous one is restored afterwards, which keeps the
        // registration from reaching other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied before super.onCreate, so any superclass code in onCreate already sees
        // bankCode, limit and the other fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which binds the views and then calls initData;
        // until this runs the view fields stay null.
        setContentView(R.layout.activity_look_data);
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

    public static LookDataActivity_.IntentBuilder_ intent(Context context) {
        return new LookDataActivity_.IntentBuilder_(context);
    }

    public static LookDataActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LookDataActivity_.IntentBuilder_(fragment);
    }

    public static LookDataActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LookDataActivity_.IntentBuilder_(fragment);
    }

    /**
     * Looks up each view by id on the new content and calls initData only after all of them are
     * bound, so it can use them. A view missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_bankNumber = ((TextView) hasViews.findViewById(R.id.tv_bankNumber));
        tv_payDay = ((TextView) hasViews.findViewById(R.id.tv_payDay));
        tv_expiryDate = ((TextView) hasViews.findViewById(R.id.tv_expiryDate));
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_userName = ((TextView) hasViews.findViewById(R.id.tv_userName));
        tv_billDay = ((TextView) hasViews.findViewById(R.id.tv_billDay));
        tv_userPhone = ((TextView) hasViews.findViewById(R.id.tv_userPhone));
        lv = ((ListView) hasViews.findViewById(R.id.lv));
        tv_bankName = ((TextView) hasViews.findViewById(R.id.tv_bankName));
        tv_bankSafeCode = ((TextView) hasViews.findViewById(R.id.tv_bankSafeCode));
        tv_limit = ((TextView) hasViews.findViewById(R.id.tv_limit));
        tv_idCard = ((TextView) hasViews.findViewById(R.id.tv_idCard));
        initData();
    }

    /**
     * Copies each extra whose key is present; an absent key leaves its field as it was, and an
     * intent with no extras changes nothing. A key whose value is not a string gives null from
     * getString.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(BANK_CODE_EXTRA)) {
                bankCode = extras_.getString(BANK_CODE_EXTRA);
            }
            if (extras_.containsKey(CVN_EXTRA)) {
                cvn = extras_.getString(CVN_EXTRA);
            }
            if (extras_.containsKey(BANK_ACCOUNT_EXTRA)) {
                bankAccount = extras_.getString(BANK_ACCOUNT_EXTRA);
            }
            if (extras_.containsKey(EXPIRY_DAY_EXTRA)) {
                expiryDay = extras_.getString(EXPIRY_DAY_EXTRA);
            }
            if (extras_.containsKey(ID_CARD_EXTRA)) {
                idCard = extras_.getString(ID_CARD_EXTRA);
            }
            if (extras_.containsKey(BILL_DAY_EXTRA)) {
                billDay = extras_.getString(BILL_DAY_EXTRA);
            }
            if (extras_.containsKey(LIMIT_EXTRA)) {
                limit = extras_.getString(LIMIT_EXTRA);
            }
            if (extras_.containsKey(PAY_DAY_EXTRA)) {
                payDay = extras_.getString(PAY_DAY_EXTRA);
            }
            if (extras_.containsKey(PHONE_EXTRA)) {
                phone = extras_.getString(PHONE_EXTRA);
            }
            if (extras_.containsKey(BIND_ID_EXTRA)) {
                bindId = extras_.getString(BIND_ID_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent runs injection again, so keys present in the new intent overwrite
     * fields while missing keys keep their earlier values; views already on screen are not
     * refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LookDataActivity_.IntentBuilder_>
    {

        /**
         * The fragment constructor used sets at most one of these; startForResult checks them so
         * the result goes back to that fragment.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LookDataActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent; a fragment not
            // attached to an activity would supply null.
            super(fragment.getActivity(), LookDataActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LookDataActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the framework fragment, so onActivityResult reaches
         * the fragment that launched the screen; with neither, the base builder starts it from its
         * context.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        /**
         * Each setter stores its value under the matching key and returns the builder for
         * chaining; a null value is stored as a null extra, which injectExtras_ then copies as
         * null.
         */
        public LookDataActivity_.IntentBuilder_ bankCode(String bankCode) {
            return super.extra(BANK_CODE_EXTRA, bankCode);
        }

        public LookDataActivity_.IntentBuilder_ cvn(String cvn) {
            return super.extra(CVN_EXTRA, cvn);
        }

        public LookDataActivity_.IntentBuilder_ bankAccount(String bankAccount) {
            return super.extra(BANK_ACCOUNT_EXTRA, bankAccount);
        }

        public LookDataActivity_.IntentBuilder_ expiryDay(String expiryDay) {
            return super.extra(EXPIRY_DAY_EXTRA, expiryDay);
        }

        public LookDataActivity_.IntentBuilder_ idCard(String idCard) {
            return super.extra(ID_CARD_EXTRA, idCard);
        }

        public LookDataActivity_.IntentBuilder_ billDay(String billDay) {
            return super.extra(BILL_DAY_EXTRA, billDay);
        }

        public LookDataActivity_.IntentBuilder_ limit(String limit) {
            return super.extra(LIMIT_EXTRA, limit);
        }

        public LookDataActivity_.IntentBuilder_ payDay(String payDay) {
            return super.extra(PAY_DAY_EXTRA, payDay);
        }

        public LookDataActivity_.IntentBuilder_ phone(String phone) {
            return super.extra(PHONE_EXTRA, phone);
        }

        public LookDataActivity_.IntentBuilder_ bindId(String bindId) {
            return super.extra(BIND_ID_EXTRA, bindId);
        }

    }

}
