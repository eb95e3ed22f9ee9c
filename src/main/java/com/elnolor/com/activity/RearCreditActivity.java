/*
 * Keeps both tab fragments alive in one container and switches between them by show and hide, so
 * each keeps its state across tab changes. The card fragment gets the landing flag from the
 * launching intent when it is created, and the repayment fragment starts hidden. An EventBus
 * subscription, registered in onCreate and dropped in onDestroy, re-checks the card tab, which
 * fires the same tab listener as a user tap. Results for request 1000 are passed on to the card
 * fragment by hand.
 */
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnolor.com.fragment.CardPacketFragment;
import com.elnolor.com.fragment.RepaymentFragment;
import com.elnolor.com.model.EventMsg;
import com.zhongyijinfu.com.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信用卡还款: two tabs, the card manager (CardPacketFragment, told whether the cards are planned on
 * landing channels by the "isLuoDi" extra) and plan making (RepaymentFragment). The card hub
 * (LookCreditActivity) posts "show_CardPacketFragment" when it closes, which brings the card tab back.
 */
public class RearCreditActivity extends BaseActivity {
    private Fragment cardPacket, repayment;
    private RadioButton rb_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rear_credit);
        cardPacket = new CardPacketFragment();
        Bundle args = new Bundle();
        // The flag defaults to false when the launcher sends no extra, so the cards are treated as
        // not on landing channels.
        args.putBoolean("isLuoDi", getIntent().getBooleanExtra("isLuoDi", false));
        cardPacket.setArguments(args);
        repayment = new RepaymentFragment();
        getFragmentManager().beginTransaction().add(R.id.fl_content, cardPacket)
                .add(R.id.fl_content, repayment).hide(repayment).commit();
        rb_card = (RadioButton) findViewById(R.id.rb_card);
        ((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean card = checkedId == R.id.rb_card;
                getFragmentManager().beginTransaction().show(card ? cardPacket : repayment)
                        .hide(card ? repayment : cardPacket).commit();
                // RepaymentFragment offers the activation dialog when it becomes visible
                repayment.setUserVisibleHint(!card);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        if ("show_CardPacketFragment".equals(eventMsg.info)) {
            // Checking the button goes through onCheckedChanged, which shows the card fragment and
            // clears the repayment visibility hint; if it is already checked, RadioGroup reports
            // no change and nothing happens.
            rb_card.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a card's bill or repayment day changed (CardInformationReviseActivity, started by the card tab's pager)
        if (requestCode == 1000) {
            // Only request 1000 is forwarded; results for other request codes stop at this
            // activity.
            cardPacket.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
