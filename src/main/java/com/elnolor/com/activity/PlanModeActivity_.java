/*
 * Binds PlanModeActivity to activity_plan_mode and carries its extras. onCreate makes this
 * instance's notifier current and runs init_, which registers for view changes and injects
 * bindCard and isLuoDi from the intent before the superclass onCreate. Setting the layout then
 * fires onViewChanged, which assigns the title view, routes the four rows' clicks to onClick and
 * calls initView. IntentBuilder_ writes the two extras under the same keys injectExtras_ reads,
 * and setIntent re-reads them when the intent is replaced.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolor.com.model.BindCard;
import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlanModeActivity_
    extends PlanModeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These are the extra keys, equal to the field names. The builder's bindCard and isLuoDi
     * methods and injectExtras_ both use these constants, so renaming one key affects the writer
     * and the reader together.
     */
    public final static String BIND_CARD_EXTRA = "bindCard";
    public final static String IS_LUO_DI_EXTRA = "isLuoDi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this instance's notifier is current, the registration in init_ attaches to it. The
        // previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and the notification it causes runs onViewChanged and then
        // initView.
        setContentView(R.layout.activity_plan_mode);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate and before the layout, so initView and every
        // click already see bindCard and isLuoDi.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after inflation so the lookups in onViewChanged find the new views. Another
        // setContentView binds them again.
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

    public static PlanModeActivity_.IntentBuilder_ intent(Context context) {
        return new PlanModeActivity_.IntentBuilder_(context);
    }

    public static PlanModeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PlanModeActivity_.IntentBuilder_(fragment);
    }

    public static PlanModeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PlanModeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        // All four rows forward to the same onClick, which switches on the view id. A row missing
        // from the layout just gets no listener.
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlanModeActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_ll_auto = hasViews.findViewById(R.id.ll_auto);
        if (view_ll_auto!= null) {
            view_ll_auto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlanModeActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_ll_custom = hasViews.findViewById(R.id.ll_custom);
        if (view_ll_custom!= null) {
            view_ll_custom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlanModeActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_ll_credit = hasViews.findViewById(R.id.ll_credit);
        if (view_ll_credit!= null) {
            view_ll_credit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlanModeActivity_.this.onClick(view);
                }

            }
            );
        }
        // initView runs last, after tv_title_des has been assigned.
        initView();
    }

    private void injectExtras_() {
        // With no extras bundle, or with a key absent, the field keeps its current value. On first
        // creation that is null for bindCard and false for isLuoDi.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BIND_CARD_EXTRA)) {
                // The card is read back as a Serializable, so it must have been stored as one, as
                // the builder's bindCard method does.
                bindCard = ((BindCard) extras_.getSerializable(BIND_CARD_EXTRA));
            }
            if (extras_.containsKey(IS_LUO_DI_EXTRA)) {
                isLuoDi = extras_.getBoolean(IS_LUO_DI_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the extras are re-read on a new intent. The views are not rebound and initView does
        // not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlanModeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlanModeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, so the fragment must be attached.
            super(fragment.getActivity(), PlanModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PlanModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence over a platform fragment, and starting through a
            // fragment delivers the result to that fragment.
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

        public PlanModeActivity_.IntentBuilder_ bindCard(BindCard bindCard) {
            // Stores the card under BIND_CARD_EXTRA and returns the builder, so calls can be
            // chained before start or startForResult.
            return super.extra(BIND_CARD_EXTRA, bindCard);
        }

        public PlanModeActivity_.IntentBuilder_ isLuoDi(boolean isLuoDi) {
            // Stored as a boolean, which injectExtras_ reads back with getBoolean.
            return super.extra(IS_LUO_DI_EXTRA, isLuoDi);
        }

    }

}
