package com.elnolor.com.activity;

/**
 * A web page with its title ("title", "url" extras): the loan and credit-card application page (520101 field 38).
 */
public class ApplyCreditiActivity extends WebViewActivity {
}
