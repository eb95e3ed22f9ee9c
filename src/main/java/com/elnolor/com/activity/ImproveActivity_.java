/*
 * Wraps ImproveActivity with view binding, intent-extra injection and thread handling. On creation
 * it registers itself with its own notifier and reads the BindCard extra before the parent's
 * onCreate runs, then inflates activity_creditrepay. Each setContentView overload fires that
 * notifier, which calls onViewChanged to look up the views, send clicks to the parent's onClick,
 * route button text changes to the matching bt_ methods, and finally call initData. toast is moved
 * onto the main thread and time onto a background executor. Callers start the screen through
 * IntentBuilder_, whose bindCard setter writes the same key injectExtras_ reads.
 */
package com.elnolor.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolor.com.model.BindCard;
import com.zhongyijinfu.com.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImproveActivity_
    extends ImproveActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view-change listener once init_ has registered it; notifyViewChanged
     * on it is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper so toast can be called from any thread, including the background
     * task started by time.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Extra key shared by IntentBuilder_.bindCard, which writes it, and injectExtras_, which reads
     * it; changing it on one side only leaves bindCard unset.
     */
    public final static String BIND_CARD_EXTRA = "bindCard";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registerOnViewChangedListener call inside init_
        // lands on onViewChangedNotifier_; the previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so bindCard is already filled in when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, which triggers onViewChanged; fields
        // and listeners are only bound from this point on.
        setContentView(R.layout.activity_creditrepay);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has set the content, so findViewById in onViewChanged
        // sees the new view tree; every call re-binds all fields and runs initData again.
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
     * Start point for opening the screen: chain bindCard(...) on the returned builder, then start
     * or startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Called by the notifier after each setContentView. It looks up every field the parent uses
     * and attaches click listeners that all forward to the parent's single onClick, where the
     * clicked view decides the action. It then adds text watchers on the four bt_ buttons and
     * calls initData last, so initData can rely on bound views. A view missing from the layout
     * leaves its field null and gets no listener.
     */
    public void onViewChanged(HasViews hasViews) {
        ll_submit = hasViews.findViewById(R.id.ll_submit);
        expand_ll = ((LinearLayout) hasViews.findViewById(R.id.expand_ll));
        et_money = ((EditText) hasViews.findViewById(R.id.et_money));
        et_bank_number = ((EditText) hasViews.findViewById(R.id.et_bank_number));
        et_statement = ((EditText) hasViews.findViewById(R.id.et_statement));
        cvv_ll = ((LinearLayout) hasViews.findViewById(R.id.cvv_ll));
        et_bank_name = ((EditText) hasViews.findViewById(R.id.et_bank_name));
        bt_get_check_code = ((Button) hasViews.findViewById(R.id.bt_get_check_code));
        ll_back = hasViews.findViewById(R.id.ll_back);
        iv_iccard_a = ((ImageView) hasViews.findViewById(R.id.iv_iccard_a));
        et_card_number = ((EditText) hasViews.findViewById(R.id.et_card_number));
        iv_idcard_b = ((ImageView) hasViews.findViewById(R.id.iv_idcard_b));
        bt_iccard_a = ((Button) hasViews.findViewById(R.id.bt_iccard_a));
        check_code = ((EditText) hasViews.findViewById(R.id.check_code));
        iv_idcard_a = ((ImageView) hasViews.findViewById(R.id.iv_idcard_a));
        ll_check_code = hasViews.findViewById(R.id.ll_check_code);
        et_phone_number = ((EditText) hasViews.findViewById(R.id.et_phone_number));
        et_name = ((EditText) hasViews.findViewById(R.id.et_name));
        iv_item_right = ((ImageView) hasViews.findViewById(R.id.iv_item_right));
        iv_iccard_b = ((ImageView) hasViews.findViewById(R.id.iv_iccard_b));
        et_payment = ((EditText) hasViews.findViewById(R.id.et_payment));
        bt_idcard_a = ((Button) hasViews.findViewById(R.id.bt_idcard_a));
        bt_idcard_b = ((Button) hasViews.findViewById(R.id.bt_idcard_b));
        ll_money = hasViews.findViewById(R.id.ll_money);
        bt_submit = ((Button) hasViews.findViewById(R.id.bt_submit));
        bt_iccard_b = ((Button) hasViews.findViewById(R.id.bt_iccard_b));
        if (iv_idcard_a!= null) {
            iv_idcard_a.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (iv_idcard_b!= null) {
            iv_idcard_b.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (iv_iccard_a!= null) {
            iv_iccard_a.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (iv_iccard_b!= null) {
            iv_iccard_b.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (bt_iccard_a!= null) {
            bt_iccard_a.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (bt_iccard_b!= null) {
            bt_iccard_b.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (bt_idcard_a!= null) {
            bt_idcard_a.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (bt_idcard_b!= null) {
            bt_idcard_b.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (ll_back!= null) {
            ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        // ll_bank_name has no field; it is looked up only so it can receive a click listener.
        View view_ll_bank_name = hasViews.findViewById(R.id.ll_bank_name);
        if (view_ll_bank_name!= null) {
            view_ll_bank_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (ll_submit!= null) {
            ll_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (iv_item_right!= null) {
            iv_item_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (et_bank_name!= null) {
            et_bank_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (et_phone_number!= null) {
            et_phone_number.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (bt_get_check_code!= null) {
            bt_get_check_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        if (check_code!= null) {
            check_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImproveActivity_.this.onClick(view);
                }

            }
            );
        }
        // The four bt_ buttons are looked up again as TextViews, so each text change on one calls
        // its own parent method (bt_iccard_a, bt_idcard_a, bt_idcard_b, bt_iccard_b), on top of
        // the click listener set above.
        TextView textView_bt_iccard_a = ((TextView) hasViews.findViewById(R.id.bt_iccard_a));
        if (textView_bt_iccard_a!= null) {
            textView_bt_iccard_a.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ImproveActivity_.this.bt_iccard_a();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            }
            );
        }
        TextView textView_bt_idcard_a = ((TextView) hasViews.findViewById(R.id.bt_idcard_a));
        if (textView_bt_idcard_a!= null) {
            textView_bt_idcard_a.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ImproveActivity_.this.bt_idcard_a();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            }
            );
        }
        TextView textView_bt_idcard_b = ((TextView) hasViews.findViewById(R.id.bt_idcard_b));
        if (textView_bt_idcard_b!= null) {
            textView_bt_idcard_b.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ImproveActivity_.this.bt_idcard_b();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            }
            );
        }
        TextView textView_bt_iccard_b = ((TextView) hasViews.findViewById(R.id.bt_iccard_b));
        if (textView_bt_iccard_b!= null) {
            textView_bt_iccard_b.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ImproveActivity_.this.bt_iccard_b();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            }
            );
        }
        // Runs after every field and listener is in place; each later setContentView call repeats
        // it.
        initData();
    }

    /**
     * Reads bindCard from the current intent; with no extras, or no bindCard key, the field keeps
     * its previous value, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BIND_CARD_EXTRA)) {
                bindCard = ((BindCard) extras_.getSerializable(BIND_CARD_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so bindCard follows a replacement intent; a new intent without the key
        // keeps the old bindCard.
        injectExtras_();
    }

    @Override
    public void toast(final String s) {
        // Posts to the main-thread handler, so the parent's toast runs on the UI thread even when
        // called from time's background task; it shows once the current main-thread message has
        // finished.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImproveActivity_.super.toast(s);
            }

        }
        );
    }

    @Override
    public void time() {
        // Runs the parent's time on a BackgroundExecutor thread and returns at once, so that body
        // must not touch views directly; it can use toast, which moves back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ImproveActivity_.super.time();
                } catch (Throwable e) {
                    // A failure inside the task is passed to the default uncaught exception
                    // handler for the running thread instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for ImproveActivity_ and remembers which kind of caller created it, so a
     * result goes back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImproveActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImproveActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The intent is built against the fragment's host activity, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), ImproveActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ImproveActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, so onActivityResult
            // reaches the fragment that asked; only a builder made from a Context falls back to
            // the base startForResult.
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

        public ImproveActivity_.IntentBuilder_ bindCard(BindCard bindCard) {
            // Stores bindCard under BIND_CARD_EXTRA; injectExtras_ reads it back with
            // getSerializable and casts it to BindCard when the activity opens.
            return super.extra(BIND_CARD_EXTRA, bindCard);
        }

    }

}
