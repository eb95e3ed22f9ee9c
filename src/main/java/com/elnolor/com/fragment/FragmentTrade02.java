/*
 * The same list as FragmentTrade01 with identify() returning 2, so both the request and the detail
 * screen use repayment trades.
 */
package com.elnolor.com.fragment;

/**
 * 还款交易: the consumption and repayment steps of the merchant's plans that have run.
 */
public class FragmentTrade02 extends FragmentTrade01 {
    @Override
    int identify() {
        return 2;
    }
}
