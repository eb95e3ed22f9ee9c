// Completed in issue 6.
package com.elnolor.com.activity;

import android.app.Fragment;
import android.content.Intent;

public class ShareNextActivity extends BaseActivity {

    public static void launch(Fragment fragment, int drawableId) {
        fragment.startActivity(new Intent(fragment.getActivity(), ShareNextActivity.class).putExtra("drawableId", drawableId));
    }
}
