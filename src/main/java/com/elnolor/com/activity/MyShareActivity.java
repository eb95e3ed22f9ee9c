// Completed in issue 6.
package com.elnolor.com.activity;

public class MyShareActivity extends BaseActivity {
}
