/*
 * Subclass of VipActivity that binds its two recycler views, title bar, level text, title text and
 * level-up button into the parent's fields, then calls initView. onCreate makes this instance's
 * notifier current while super.onCreate runs, restores the previous one, and sets the layout,
 * which fires onViewChanged. Both the back row and the level-up button forward to the same
 * onClick, passing the tapped view so the two can be told apart. The static intent methods give a
 * builder that starts this subclass from a context or a fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipActivity_
    extends VipActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier so it can be put back once the
        // registration in init_ is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_vip);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload fires the notifier, so calling it again re-binds the fields
        // and re-runs initView.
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

    public static VipActivity_.IntentBuilder_ intent(Context context) {
        return new VipActivity_.IntentBuilder_(context);
    }

    public static VipActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VipActivity_.IntentBuilder_(fragment);
    }

    public static VipActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new VipActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        contentRecyclerview = ((RecyclerView) hasViews.findViewById(R.id.contentRecyclerview));
        title = ((RelativeLayout) hasViews.findViewById(R.id.title));
        tv_level = ((TextView) hasViews.findViewById(R.id.tv_level));
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        btn_level_up = ((Button) hasViews.findViewById(R.id.btn_level_up));
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        // Listeners are attached only to views the layout actually has; a missing view simply gets
        // no handler.
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipActivity_.this.onClick(view);
                }

            }
            );
        }
        // btn_level_up was bound just above, so this check reads the field rather than doing a
        // fresh lookup.
        if (btn_level_up!= null) {
            btn_level_up.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipActivity_.this.onClick(view);
                }

            }
            );
        }
        // initView comes after every binding and listener, so it can use any of these fields.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VipActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VipActivity_.class);
        }

        /**
         * fragment.getActivity() supplies the context for the intent, so the fragment must be
         * attached when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VipActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then the context itself; the
            // result is delivered to whichever started it.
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
