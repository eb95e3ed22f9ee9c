package com.elnolor.com.activity;

/**
 * A web page with its title ("title", "url" extras): the insurance page of the home tab.
 */
public class WebViewActivity1 extends WebViewActivity {
}
