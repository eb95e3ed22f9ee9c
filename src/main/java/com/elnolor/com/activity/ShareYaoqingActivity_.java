/*
 * Generated AndroidAnnotations subclass that turns the annotations of ShareYaoqingActivity into
 * plain code. onCreate registers this activity as a view-change listener, runs the parent's
 * onCreate, then inflates the layout. Every setContentView overload fires onViewChanged, which
 * looks up the annotated views, attaches click listeners that forward to click and finally calls
 * initData. The nested IntentBuilder_ starts this activity from a Context or from either kind of
 * Fragment.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Must be the class named in the manifest and in intents; starting ShareYaoqingActivity directly
 * would skip view binding.
 */
public final class ShareYaoqingActivity_
    extends ShareYaoqingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while this activity initialises and notifies them whenever
     * content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so init_ registers with it, then restores the previous
        // one so later registrations go back to the earlier notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflates after the parent's onCreate, so the parent's onCreate runs with no views bound
        // yet.
        setContentView(R.layout.activity_yaoqingma);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as a listener, so it receives the notification fired by
        // setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so views are bound again whatever way
        // the layout is set.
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
     * Entry points returning a builder that targets this generated class; the Fragment variants
     * also record the fragment for startForResult.
     */
    public static ShareYaoqingActivity_.IntentBuilder_ intent(Context context) {
        return new ShareYaoqingActivity_.IntentBuilder_(context);
    }

    public static ShareYaoqingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShareYaoqingActivity_.IntentBuilder_(fragment);
    }

    public static ShareYaoqingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShareYaoqingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each annotated field to the view with the same id in the current content; an id
        // missing from the layout leaves the field null.
        iv_big_view = ((ImageView) hasViews.findViewById(R.id.iv_big_view));
        iv_small_11 = ((ImageView) hasViews.findViewById(R.id.iv_small_11));
        iv_small_10 = ((ImageView) hasViews.findViewById(R.id.iv_small_10));
        iv_small_03 = ((ImageView) hasViews.findViewById(R.id.iv_small_03));
        iv_small_09 = ((ImageView) hasViews.findViewById(R.id.iv_small_09));
        iv_small_12 = ((ImageView) hasViews.findViewById(R.id.iv_small_12));
        iv_small_05 = ((ImageView) hasViews.findViewById(R.id.iv_small_05));
        iv_small_08 = ((ImageView) hasViews.findViewById(R.id.iv_small_08));
        iv_small_04 = ((ImageView) hasViews.findViewById(R.id.iv_small_04));
        iv_small_01 = ((ImageView) hasViews.findViewById(R.id.iv_small_01));
        iv_small_13 = ((ImageView) hasViews.findViewById(R.id.iv_small_13));
        iv_small_06 = ((ImageView) hasViews.findViewById(R.id.iv_small_06));
        iv_small_02 = ((ImageView) hasViews.findViewById(R.id.iv_small_02));
        iv_small_14 = ((ImageView) hasViews.findViewById(R.id.iv_small_14));
        tv_title_des = ((TextView) hasViews.findViewById(R.id.tv_title_des));
        iv_small_07 = ((ImageView) hasViews.findViewById(R.id.iv_small_07));
        iv_small_15 = ((ImageView) hasViews.findViewById(R.id.iv_small_15));
        scan_iv = ((ImageView) hasViews.findViewById(R.id.scan_iv));
        // Listeners are attached only to views that exist, so a layout without one of these ids
        // raises no error.
        View view_ll_back = hasViews.findViewById(R.id.ll_back);
        if (view_ll_back!= null) {
            view_ll_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Every listener, here and in the blocks below, passes the clicked view to the
                    // same click method, which switches on its id.
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        View view_bt_save_im = hasViews.findViewById(R.id.bt_save_im);
        if (view_bt_save_im!= null) {
            view_bt_save_im.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        View view_bt_share_im = hasViews.findViewById(R.id.bt_share_im);
        if (view_bt_share_im!= null) {
            view_bt_share_im.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        // Thumbnails use the already-bound fields, so this part depends on the assignments above.
        if (iv_small_01 != null) {
            iv_small_01 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_02 != null) {
            iv_small_02 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_03 != null) {
            iv_small_03 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_04 != null) {
            iv_small_04 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_05 != null) {
            iv_small_05 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_06 != null) {
            iv_small_06 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_07 != null) {
            iv_small_07 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_08 != null) {
            iv_small_08 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_09 != null) {
            iv_small_09 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_10 != null) {
            iv_small_10 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_11 != null) {
            iv_small_11 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_12 != null) {
            iv_small_12 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_13 != null) {
            iv_small_13 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_14 != null) {
            iv_small_14 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        if (iv_small_15 != null) {
            iv_small_15 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareYaoqingActivity_.this.click(view);
                }

            }
            );
        }
        // Called last, so the @AfterViews method sees every field bound and every listener set.
        initData();
    }

    /**
     * Builds an intent for ShareYaoqingActivity_ and remembers the fragment, if any, that should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShareYaoqingActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; both stay null for the
         * Context constructor.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ShareYaoqingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context for building the intent.
            super(fragment.getActivity(), ShareYaoqingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShareYaoqingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts through the support fragment first, then the framework fragment, and otherwise
         * through the builder's own context, so the result is delivered to whichever started it.
         */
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
