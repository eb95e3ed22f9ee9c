// Completed in issue 5.
package com.elnolor.com.activity;

public class MyPlanDetailsActivity extends BaseActivity {
}
