/*
 * Prepares MakePlanAutoActivity: the bindCard, isBig and isLuoDi extras are copied into its fields
 * before its onCreate runs. Setting the layout then triggers onViewChanged, which binds the form's
 * views, points every clickable view at the single click(View) handler and finally calls initView.
 * onCreate makes this activity's notifier current while registering, then puts the previous one
 * back, so only this activity's setContentView calls bind views. IntentBuilder_ writes the three
 * extras under the keys injectExtras_ reads and starts the activity from a context, a framework
 * fragment or a support fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnolor.com.model.BindCard;
import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MakePlanAutoActivity_
    extends MakePlanAutoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String BIND_CARD_EXTRA = "bindCard";
    public final static String IS_BIG_EXTRA = "isBig";
    public final static String IS_LUO_DI_EXTRA = "isLuoDi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to the current notifier, so this activity's own notifier
        // must be current first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are in the fields before super.onCreate, so the base class already sees
        // bindCard, isBig and isLuoDi there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout reaches onViewChanged through the override below; views are bound
        // only from this point on.
        setContentView(R.layout.activity_auto_make_plan);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The listener is notified only after the content is attached, so that findViewById can
        // find the views; both other overloads follow the same order.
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

    public static MakePlanAutoActivity_.IntentBuilder_ intent(Context context) {
        return new MakePlanAutoActivity_.IntentBuilder_(context);
    }

    public static MakePlanAutoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MakePlanAutoActivity_.IntentBuilder_(fragment);
    }

    public static MakePlanAutoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MakePlanAutoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null.
        et_money = ((EditText) hasViews.findViewById(R.id.et_money));
        tv_day = ((TextView) hasViews.findViewById(R.id.tv_day));
        tv_num = ((TextView) hasViews.findViewById(R.id.tv_num));
        tv_area = ((TextView) hasViews.findViewById(R.id.tv_area));
        tv_fee = ((TextView) hasViews.findViewById(R.id.tv_fee));
        tv_planNum = ((TextView) hasViews.findViewById(R.id.tv_planNum));
        tv_payAmount = ((TextView) hasViews.findViewById(R.id.tv_payAmount));
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        ll_mer = ((LinearLayout) hasViews.findViewById(R.id.ll_mer));
        // Every clickable view below forwards to the same click(View), so that method has to tell
        // them apart by view id; a view absent from the layout just gets no listener.
        if (tv_day!= null) {
            tv_day.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        // Views that are only clicked and never used elsewhere are held in locals instead of
        // fields.
        View view_iv_reduce = hasViews.findViewById(R.id.iv_reduce);
        if (view_iv_reduce!= null) {
            view_iv_reduce.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        View view_iv_add = hasViews.findViewById(R.id.iv_add);
        if (view_iv_add!= null) {
            view_iv_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        View view_bt_make_plan = hasViews.findViewById(R.id.bt_make_plan);
        if (view_bt_make_plan!= null) {
            view_bt_make_plan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        View view_tv_reset = hasViews.findViewById(R.id.tv_reset);
        if (view_tv_reset!= null) {
            view_tv_reset.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        View view_bt_submit_plan = hasViews.findViewById(R.id.bt_submit_plan);
        if (view_bt_submit_plan!= null) {
            view_bt_submit_plan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        if (tv_area!= null) {
            tv_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MakePlanAutoActivity_.this.click(view);
                }

            }
            );
        }
        {
            // This view is looked up by a literal numeric id instead of an R constant, and it also
            // forwards to click.
            View view = hasViews.findViewById(2131493092);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MakePlanAutoActivity_.this.click(view);
                    }

                }
                );
            }
        }
        // initView runs last, after every field is bound and every listener attached.
        initView();
    }

    private void injectExtras_() {
        // With no extras, all three fields keep the values they already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The serializable is cast to BindCard, so the sender must put a BindCard under this
            // key, as bindCard() does; any other type there throws ClassCastException.
            if (extras_.containsKey(BIND_CARD_EXTRA)) {
                bindCard = ((BindCard) extras_.getSerializable(BIND_CARD_EXTRA));
            }
            // The booleans are read only when their keys are present, so a missing key keeps the
            // field's existing value rather than forcing false.
            if (extras_.containsKey(IS_BIG_EXTRA)) {
                isBig = extras_.getBoolean(IS_BIG_EXTRA);
            }
            if (extras_.containsKey(IS_LUO_DI_EXTRA)) {
                isLuoDi = extras_.getBoolean(IS_LUO_DI_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again, which overwrites only the fields whose keys it
        // carries; views and listeners stay as they were.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MakePlanAutoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MakePlanAutoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, taken from getActivity(), and the
            // fragment is kept for startForResult.
            super(fragment.getActivity(), MakePlanAutoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MakePlanAutoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment wins over the framework fragment, and the result goes to that
            // fragment's onActivityResult; with neither set, the builder's context starts the
            // activity.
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

        public MakePlanAutoActivity_.IntentBuilder_ bindCard(BindCard bindCard) {
            // The BindCard is stored as a serializable extra under the key that injectExtras_
            // casts back.
            return super.extra(BIND_CARD_EXTRA, bindCard);
        }

        public MakePlanAutoActivity_.IntentBuilder_ isBig(boolean isBig) {
            // Each boolean setter writes the key injectExtras_ reads with getBoolean, and it
            // returns the builder for chaining.
            return super.extra(IS_BIG_EXTRA, isBig);
        }

        public MakePlanAutoActivity_.IntentBuilder_ isLuoDi(boolean isLuoDi) {
            return super.extra(IS_LUO_DI_EXTRA, isLuoDi);
        }

    }

}
