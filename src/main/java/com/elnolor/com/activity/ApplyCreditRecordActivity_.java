/*
 * Wraps ApplyCreditRecordActivity, filling type and title from the extras and binding recyclerView
 * and text. init_ registers the activity on the notifier that onCreate swaps in and reads the
 * extras, all before the base onCreate runs. The layout is set after the previous notifier is
 * restored, and the setContentView override then calls notifyViewChanged, so onViewChanged binds
 * both views and calls initData. setIntent reads the extras again, and IntentBuilder_ offers type
 * and title setters for the same keys.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyCreditRecordActivity_
    extends ApplyCreditRecordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String TYPE_EXTRA = "type";
    public final static String TITLE_EXTRA = "title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first is what lets init_ register the activity on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens only from here, after the base onCreate, so the views are null during
        // that call.
        setContentView(R.layout.activity_apply_credit_record);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so any change of layout binds the views again.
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

    public static ApplyCreditRecordActivity_.IntentBuilder_ intent(Context context) {
        return new ApplyCreditRecordActivity_.IntentBuilder_(context);
    }

    public static ApplyCreditRecordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ApplyCreditRecordActivity_.IntentBuilder_(fragment);
    }

    public static ApplyCreditRecordActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ApplyCreditRecordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No listeners are attached; initData runs after both views are found.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        text = ((TextView) hasViews.findViewById(R.id.text));
        initData();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is copied only when present, so a missing one leaves the field as it was.
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates type and title through the same path as onCreate.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ApplyCreditRecordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApplyCreditRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ApplyCreditRecordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ApplyCreditRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a support fragment, then a platform fragment, the result goes back to that
            // fragment; otherwise the builder's context starts the activity.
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
         * Writes under "type", the key injectExtras_ reads.
         */
        public ApplyCreditRecordActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        /**
         * Writes under "title", the key injectExtras_ reads.
         */
        public ApplyCreditRecordActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
