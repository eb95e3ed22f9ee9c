// Completed in issue 5.
package com.elnolor.com.activity;

import android.app.Activity;
import android.content.Intent;

public class PlanListActivty extends BaseActivity {

    public static void launch(Activity activity, String bankAccount, String type) {
        Intent intent = new Intent(activity, PlanListActivty.class);
        intent.putExtra("bankAccount", bankAccount);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
