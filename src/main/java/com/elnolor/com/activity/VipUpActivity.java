package com.elnolor.com.activity;

import android.os.Bundle;

public class VipUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
