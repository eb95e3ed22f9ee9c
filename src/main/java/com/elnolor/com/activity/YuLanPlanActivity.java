package com.elnolor.com.activity;

/**
 * Declares no members of its own; everything it does comes from BaseActivity.
 */
public class YuLanPlanActivity extends BaseActivity{
}
