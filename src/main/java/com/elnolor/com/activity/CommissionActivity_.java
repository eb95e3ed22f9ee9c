/*
 * Pairs a runtime subclass with CommissionActivity: once the layout is set, it binds the title,
 * right-hand header text, amount and three count labels. It routes seven clickable views to the
 * parent's single onClick, then calls initView. onCreate registers this instance with its own
 * view-change notifier only while the parent's onCreate runs; the layout is inflated afterwards,
 * and each setContentView override fires onViewChanged. No extras are read, so IntentBuilder_ only
 * decides which component starts the screen and where a result returns.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommissionActivity_
    extends CommissionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register on onViewChangedNotifier_ rather than on whatever notifier
        // was current, and the old one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fields are bound only when this call fires onViewChanged, so they are all null during
        // the parent's onCreate.
        setContentView(R.layout.activity_commission);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the layout later rebinds every field, re-adds the
        // listeners and calls initView again.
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
     * Returns a builder for the start intent; launch it with start or startForResult.
     */
    public static CommissionActivity_.IntentBuilder_ intent(Context context) {
        return new CommissionActivity_.IntentBuilder_(context);
    }

    public static CommissionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CommissionActivity_.IntentBuilder_(fragment);
    }

    public static CommissionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommissionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave these fields null; only tv_right is null-checked
        // below, before a listener is attached.
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_right = ((TextView) hasViews.findViewById(R.id.tv_right));
        tv_money = ((TextView) hasViews.findViewById(R.id.tv_money));
        tv_quanBuNum = ((TextView) hasViews.findViewById(R.id.tv_quanBuNum));
        tv_weiShiMingNum = ((TextView) hasViews.findViewById(R.id.tv_weiShiMingNum));
        tv_shiMingNum = ((TextView) hasViews.findViewById(R.id.tv_shiMingNum));
        // All seven listeners forward to the same onClick, so the parent must branch on view id to
        // tell back, the header text, the two buttons and the three rows apart.
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommissionActivity_.this.onClick(view);
                }

            }
            );
        }
        // tv_right is both a bound field and a click target, so the field itself is checked
        // instead of a fresh lookup.
        if (tv_right!= null) {
            tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommissionActivity_.this.onClick(view);
                }

            }
            );
        }
        // btn_tiXian and btn_chongzhi are looked up only for their click wiring and are not kept
        // in fields.
        View view_btn_tiXian = hasViews.findViewById(R.id.btn_tiXian);
        if (view_btn_tiXian!= null) {
            view_btn_tiXian.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommissionActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_btn_chongzhi = hasViews.findViewById(R.id.btn_chongzhi);
        if (view_btn_chongzhi!= null) {
            view_btn_chongzhi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommissionActivity_.this.onClick(view);
                }

            }
            );
        }
        // The three rows (ll_shiMing, ll_weiShiMing, ll_quanBu) sit beside the count labels bound
        // above and, like the buttons, get click handling but no field.
        View view_ll_shiMing = hasViews.findViewById(R.id.ll_shiMing);
        if (view_ll_shiMing!= null) {
            view_ll_shiMing.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommissionActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_ll_weiShiMing = hasViews.findViewById(R.id.ll_weiShiMing);
        if (view_ll_weiShiMing!= null) {
            view_ll_weiShiMing.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommissionActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_ll_quanBu = hasViews.findViewById(R.id.ll_quanBu);
        if (view_ll_quanBu!= null) {
            view_ll_quanBu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommissionActivity_.this.onClick(view);
                }

            }
            );
        }
        // initView runs last, after every field and listener is set, so it can read and fill the
        // labels.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommissionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommissionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommissionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CommissionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, so onActivityResult
            // reaches the fragment that launched the screen; otherwise the context from the
            // constructor starts it.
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
