package com.elnolor.com.activity;

/**
 * A web page with its title ("title", "url" extras): the points mall of the home tab
 * and a channel's card-binding page.
 */
public class YpwkActivity extends WebViewActivity {
}
