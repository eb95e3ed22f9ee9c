/*
 * Pairs a runtime subclass with CardScoreActivity: after the layout is set, it binds the title,
 * amount and bank-name labels, the five input fields and the agreement checkbox. It routes the
 * back, get-code and submit clicks to the parent's single onClick, then calls initView. onCreate
 * registers this instance with its own notifier while the parent's onCreate runs, and the later
 * setContentView fires onViewChanged. The screen takes no extras; IntentBuilder_ only chooses what
 * starts it.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardScoreActivity_
    extends CardScoreActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_ and super.onCreate so the registration targets
        // onViewChangedNotifier_; the outer notifier is restored before the layout is inflated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only after this call, so every bound field is still null while the
        // parent's onCreate runs.
        setContentView(R.layout.activity_card_score);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the layout later rebinds every
        // field, re-adds the listeners and calls initView again.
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

    public static CardScoreActivity_.IntentBuilder_ intent(Context context) {
        return new CardScoreActivity_.IntentBuilder_(context);
    }

    public static CardScoreActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CardScoreActivity_.IntentBuilder_(fragment);
    }

    public static CardScoreActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CardScoreActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout, so these fields can be null;
        // only the click wiring below checks for that.
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        tv_money = ((TextView) hasViews.findViewById(R.id.tv_money));
        tv_bank_name = ((TextView) hasViews.findViewById(R.id.tv_bank_name));
        btn_get_code = ((Button) hasViews.findViewById(R.id.btn_get_code));
        et_name = ((EditText) hasViews.findViewById(R.id.et_name));
        et_idCard = ((EditText) hasViews.findViewById(R.id.et_idCard));
        et_bank_number = ((EditText) hasViews.findViewById(R.id.et_bank_number));
        et_phone = ((EditText) hasViews.findViewById(R.id.et_phone));
        et_code = ((EditText) hasViews.findViewById(R.id.et_code));
        cb_xieYi = ((CheckBox) hasViews.findViewById(R.id.cb_xieYi));
        // All three clickable views share one handler, so the parent's onClick must tell them
        // apart by view id.
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardScoreActivity_.this.onClick(view);
                }

            }
            );
        }
        // btn_get_code is already a bound field, so its null check reuses the field instead of a
        // fresh lookup.
        if (btn_get_code!= null) {
            btn_get_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardScoreActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_btn_submit = hasViews.findViewById(R.id.btn_submit);
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardScoreActivity_.this.onClick(view);
                }

            }
            );
        }
        // initView runs last, after every field and listener is set, so it can use any of them.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardScoreActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardScoreActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CardScoreActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CardScoreActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, so the result returns to whichever
            // fragment launched the screen; with neither, the context from the constructor starts
            // it.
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
