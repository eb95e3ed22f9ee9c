// Completed in issue 4.
package com.elnolor.com.activity;

public class FriendActivity extends BaseActivity {
}
