package com.elnolor.com.activity;

/**
 * 立即分享 of the share-to-earn page: the share screen with the first poster of the share tab.
 */
public class MyShareActivity extends ShareNextActivity {
}
