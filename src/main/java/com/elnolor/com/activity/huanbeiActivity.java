/*
 * Opens the shared loan screen through paipaiActivity.show with the 花呗借款 title and its
 * description; there is no other behaviour.
 */
package com.elnolor.com.activity;

import android.os.Bundle;

/**
 * 花呗借款, a loan entry of the loans page: its title and description.
 */
public class huanbeiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paipaiActivity.show(this, "花呗借款", "花呗借款：使用花呗额度借款，按期还款。");
    }
}
