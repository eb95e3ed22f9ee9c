// Completed in issue 5.
package com.elnolor.com.activity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class PlanModeActivity extends BaseActivity {
}
