/*
 * Subclass of VipPayActivity that reads the int extra "nextLevel" into nextLevel, installs
 * activity_vip_pay, binds the three payment radio buttons and the amount and title texts, and
 * sends the back and submit clicks to OnClick. onCreate swaps in this instance's notifier while
 * init_ registers the activity as a listener and reads the extras. The later setContentView call
 * then fires onViewChanged, which fills the view fields before it calls initView. So initView
 * always runs with nextLevel and the views already set. Callers start the screen through
 * IntentBuilder_, which writes the level under the same key that injectExtras_ reads.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipPayActivity_
    extends VipPayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_; every setContentView overload notifies it, and
     * that is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String NEXT_LEVEL_EXTRA = "nextLevel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in first makes the static registerOnViewChangedListener call in
        // init_ land here; the previous notifier is put back after super.onCreate, so the swap
        // lasts only for this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so nextLevel is already read from the intent when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, yet it still reaches onViewChanged, because the
        // override notifies the onViewChangedNotifier_ field directly.
        setContentView(R.layout.activity_vip_pay);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is set means the findViewById calls in onViewChanged
        // find this layout's views.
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
     * Entry point for callers: chain nextLevel(n) on the returned builder, then start the
     * activity.
     */
    public static VipPayActivity_.IntentBuilder_ intent(Context context) {
        return new VipPayActivity_.IntentBuilder_(context);
    }

    public static VipPayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VipPayActivity_.IntentBuilder_(fragment);
    }

    public static VipPayActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new VipPayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is a plain cast with no null check, so a layout without that id leaves the
        // field null.
        rb_weChat = ((RadioButton) hasViews.findViewById(R.id.rb_weChat));
        rb_aliPay = ((RadioButton) hasViews.findViewById(R.id.rb_aliPay));
        rb_codePay = ((RadioButton) hasViews.findViewById(R.id.rb_codePay));
        tv_money = ((TextView) hasViews.findViewById(R.id.tv_money));
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        // A listener is attached only when the layout has the view; both buttons forward the
        // clicked view to the same OnClick.
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipPayActivity_.this.OnClick(view);
                }

            }
            );
        }
        View view_btn_submit = hasViews.findViewById(R.id.btn_submit);
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipPayActivity_.this.OnClick(view);
                }

            }
            );
        }
        // Runs last, after every field and listener is in place.
        initView();
    }

    private void injectExtras_() {
        // When there are no extras or the key is missing, nextLevel keeps whatever value it
        // already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NEXT_LEVEL_EXTRA)) {
                nextLevel = extras_.getInt(NEXT_LEVEL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra whenever the intent is replaced; the views are not re-bound and
        // initView does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the intent for VipPayActivity_ and remembers which fragment launched it, if any, so a
     * result returns to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<VipPayActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VipPayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment itself is kept for
            // startForResult.
            super(fragment.getActivity(), VipPayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VipPayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence over a framework fragment; with neither, the
            // library's default start from the context is used.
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
         * Stores nextLevel as an int extra under NEXT_LEVEL_EXTRA, the key that injectExtras_
         * reads.
         */
        public VipPayActivity_.IntentBuilder_ nextLevel(int nextLevel) {
            return super.extra(NEXT_LEVEL_EXTRA, nextLevel);
        }

    }

}
