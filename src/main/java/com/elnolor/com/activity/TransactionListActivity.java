// Completed in issue 6.
package com.elnolor.com.activity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class TransactionListActivity extends BaseActivity {
}
