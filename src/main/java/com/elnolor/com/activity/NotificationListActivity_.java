/*
 * Binds NotificationListActivity to its layout and launches it. onCreate makes this instance's
 * notifier current while the superclass onCreate runs, then sets activity_list. Each
 * setContentView overload fires that notifier, and onViewChanged then looks up lv, hooks ll_back
 * to back(view) and calls initData. The static intent methods return an IntentBuilder_ that
 * targets this subclass, so the binding only happens when NotificationListActivity_ is the class
 * started.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationListActivity_
    extends NotificationListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. onViewChanged runs only when this notifier fires, and each
     * setContentView override fires it after the layout is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // During the swap, the registration in init_ and any made in super.onCreate land on this
        // instance's notifier. The previous notifier is put back before the layout is set, so the
        // static current notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the superclass onCreate has run. The notification it
        // causes binds the views and calls initData.
        setContentView(R.layout.activity_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after inflation, so findViewById in onViewChanged sees the new views. Calling
        // setContentView again rebinds the views and runs initData again.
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

    public static NotificationListActivity_.IntentBuilder_ intent(Context context) {
        return new NotificationListActivity_.IntentBuilder_(context);
    }

    public static NotificationListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NotificationListActivity_.IntentBuilder_(fragment);
    }

    public static NotificationListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NotificationListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // lv stays null if the layout has no R.id.lv, and initData below would then see null.
        lv = ((ListView) hasViews.findViewById(R.id.lv));
        {
            View view = hasViews.findViewById(R.id.ll_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NotificationListActivity_.this.back(view);
                    }

                }
                );
            }
        }
        // Runs after lv is assigned, so initData can fill the list.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NotificationListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificationListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), NotificationListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NotificationListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence over a platform fragment, and the builder's own
            // context is used only when neither is set. Starting through a fragment delivers the
            // result to that fragment's onActivityResult.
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
