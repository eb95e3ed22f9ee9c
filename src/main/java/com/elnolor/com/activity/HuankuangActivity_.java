/*
 * A subclass of HuankuangActivity that looks up its views and wires its clicks once a layout is
 * set, and offers builders for intents that open it. onCreate swaps in this instance's notifier,
 * registers itself, runs the parent's onCreate, restores the previous notifier and then sets
 * activity_huankuan. Each setContentView overload then notifies, which runs onViewChanged. That
 * fills the parent's view fields, routes four views' clicks to the parent's onClick and finally
 * calls initView.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HuankuangActivity_
    extends HuankuangActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this activity's notifier. The previous global one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call comes after the notifier is restored. notifyViewChanged uses the instance
        // field, though, so onViewChanged still fires, and initView runs after the parent's
        // onCreate has finished.
        setContentView(R.layout.activity_huankuan);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change reruns onViewChanged, so the views are looked up again and their
        // listeners set again each time a layout is set.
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

    public static HuankuangActivity_.IntentBuilder_ intent(Context context) {
        return new HuankuangActivity_.IntentBuilder_(context);
    }

    public static HuankuangActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HuankuangActivity_.IntentBuilder_(fragment);
    }

    public static HuankuangActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HuankuangActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to the parent. An id missing from the layout leaves its field null,
        // which is why each listener below is guarded.
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_right = ((TextView) hasViews.findViewById(R.id.tv_right));
        huankuan_balance = ((TextView) hasViews.findViewById(R.id.huankuan_balance));
        tv_bank = ((TextView) hasViews.findViewById(R.id.tv_bank));
        use_recharge = ((EditText) hasViews.findViewById(R.id.use_recharge));
        trade_password = ((EditText) hasViews.findViewById(R.id.trade_password));
        btn_submit = ((Button) hasViews.findViewById(R.id.btn_submit));
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuankuangActivity_.this.onClick(view);
                }

            }
            );
        }
        if (btn_submit!= null) {
            btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuankuangActivity_.this.onClick(view);
                }

            }
            );
        }
        if (tv_bank!= null) {
            tv_bank.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuankuangActivity_.this.onClick(view);
                }

            }
            );
        }
        if (tv_right!= null) {
            tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuankuangActivity_.this.onClick(view);
                }

            }
            );
        }
        // initView comes last, so the parent can rely on every view field and listener being set.
        initView();
    }

    /**
     * Builds the intent that starts this activity. For a result it prefers the support fragment,
     * then the platform fragment, then the context, so onActivityResult reaches whoever asked for
     * it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HuankuangActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HuankuangActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() must return the attached activity at the moment the builder is
            // created.
            super(fragment.getActivity(), HuankuangActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HuankuangActivity_.class);
            fragmentSupport_ = fragment;
        }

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

    }

}
