/*
 * Pairs a runtime subclass with BindCardListActivity: it reads the "money" and "in" extras, binds
 * fl_pager and the back button once the layout is set, then calls initView. onCreate installs this
 * instance's view-change notifier, injects the extras, runs the parent's onCreate, restores the
 * previous notifier, and only then sets the layout, which fires onViewChanged. IntentBuilder_
 * starts the screen from a context or from either kind of fragment, carrying the two extras.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindCardListActivity_
    extends BindCardListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String MONEY_EXTRA = "money";
    public final static String IN_EXTRA = "in";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the registration in init_ land on onViewChangedNotifier_; the
        // outer notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so money and in are already set while the
        // base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, because
        // the setContentView overrides below notify onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_bind_card_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the layout later rebinds fl_pager and runs
        // initView again, building a second pager.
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

    public static BindCardListActivity_.IntentBuilder_ intent(Context context) {
        return new BindCardListActivity_.IntentBuilder_(context);
    }

    public static BindCardListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindCardListActivity_.IntentBuilder_(fragment);
    }

    public static BindCardListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindCardListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // fl_pager must be bound before initView, which adds the pager's root view to it.
        fl_pager = ((FrameLayout) hasViews.findViewById(R.id.fl_pager));
        {
            View view = hasViews.findViewById(R.id.ll_back);
            // A layout without ll_back leaves back navigation unwired instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BindCardListActivity_.this.back(view);
                    }

                }
                );
            }
        }
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // containsKey keeps the field defaults for missing extras: money stays null and in
            // stays false.
            if (extras_.containsKey(MONEY_EXTRA)) {
                money = extras_.getString(MONEY_EXTRA);
            }
            if (extras_.containsKey(IN_EXTRA)) {
                in = extras_.getBoolean(IN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps money and in in step with a replacement intent; the pager
        // that already exists is not rebuilt here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindCardListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindCardListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindCardListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindCardListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, so the result is
            // delivered to that fragment's onActivityResult; otherwise the builder's context
            // starts the activity.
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
         * Stores the amount string as given; nothing here formats or validates it.
         */
        public BindCardListActivity_.IntentBuilder_ money(String money) {
            return super.extra(MONEY_EXTRA, money);
        }

        public BindCardListActivity_.IntentBuilder_ in(boolean in) {
            return super.extra(IN_EXTRA, in);
        }

    }

}
