// Completed in issue 4.
package com.elnolor.com.activity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class NotificationListActivity extends BaseActivity {
}
