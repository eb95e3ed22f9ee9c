// Completed in issue 4.
package com.elnolor.com.activity;

public class ReceiptActivity extends BaseActivity {
}
