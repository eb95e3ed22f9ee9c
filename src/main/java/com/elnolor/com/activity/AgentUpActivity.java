/*
 * Shows the two agent level prices read from the stored "agentCost" JSON and opens the VIP screen
 * from the upgrade button; the back view finishes the activity.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.zhongyijinfu.com.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理升级: the prices of the two agent levels (stored agentCost); "立即升级" opens the paid upgrade.
 */
public class AgentUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_up);
        ((TextView) findViewById(R.id.tv_title_des)).setText("代理升级");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // agentCost must be a JSON object with string fields hjMoney and bjMoney. If hjMoney
            // parses but bjMoney is missing, only tv_hj is updated before the exception.
            JSONObject agentCost = new JSONObject(StorageCustomerInfo02Util.getInfo("agentCost", context));
            ((TextView) findViewById(R.id.tv_hj)).setText("¥ " + agentCost.getString("hjMoney"));
            ((TextView) findViewById(R.id.tv_bj)).setText("¥ " + agentCost.getString("bjMoney"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the screen with no extras and expects no result.
                startActivity(new Intent(context, VipActivity_.class));
            }
        });
    }
}
