package com.elnolor.com.activity;

/**
 * A web page with its title ("title", "url" extras): a Huabei collection page.
 */
public class HuabeiWebViewActivity extends WebViewActivity {
}
