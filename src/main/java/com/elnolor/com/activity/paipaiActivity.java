/*
 * A loan screen built by the static show helper, which both paipaiActivity and huanbeiActivity
 * call from onCreate with their own title and text.
 */
package com.elnolor.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

/**
 * 拍拍贷, a loan entry of the loans page: its title and description.
 */
public class paipaiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(this, "拍拍贷", "拍拍贷：在线申请个人信用借款，审核通过后放款至您的结算卡。");
    }

    /** Sets the loan screen's layout, title and text; back closes it. */
    static void show(final BaseActivity activity, String title, String text) {
        // This must come first: the findViewById lookups below only find views in the layout it
        // installs.
        activity.setContentView(R.layout.activity_loan);
        ((TextView) activity.findViewById(R.id.tv_title_des)).setText(title);
        ((TextView) activity.findViewById(R.id.tv_loan)).setText(text);
        activity.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity that was passed in, not paipaiActivity, so the helper
                // closes whichever screen called it.
                activity.finish();
            }
        });
    }
}
