/*
 * Subclass of StartMainActivity that binds the three tab radio buttons into the parent's fields
 * and then calls initData once the content view exists. onCreate makes this instance's notifier
 * current around super.onCreate so that listener registration lands on it, then sets the layout.
 * Every setContentView overload fires the notifier, whose callback is onViewChanged. The static
 * intent methods return a builder that starts this subclass, routing startForResult through a
 * support or platform fragment when one was given, so the result returns to that fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartMainActivity_
    extends StartMainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; it is restored after
        // super.onCreate so registrations from other instances are not captured by this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the fields are bound and initData
        // runs right after the parent's onCreate has finished.
        setContentView(R.layout.activity_shou_ye);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every call re-binds the fields and re-runs initData, so a second setContentView repeats
        // that setup.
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

    public static StartMainActivity_.IntentBuilder_ intent(Context context) {
        return new StartMainActivity_.IntentBuilder_(context);
    }

    public static StartMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new StartMainActivity_.IntentBuilder_(fragment);
    }

    public static StartMainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new StartMainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lc_rb = ((RadioButton) hasViews.findViewById(R.id.lc_rb));
        up_rb = ((RadioButton) hasViews.findViewById(R.id.up_rb));
        my_id = ((RadioButton) hasViews.findViewById(R.id.my_id));
        // Runs after the three lookups so initData can use the buttons; an id missing from the
        // layout leaves its field null.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StartMainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StartMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StartMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StartMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment takes priority, then the platform fragment; with neither, the
            // plain context start is used.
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
