/*
 * A dialog that shows a PayPwdView under the title 请输入交易密码 and makes the hosting activity the
 * view's input callback.
 */
package com.elnolor.com.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.elnolor.com.view.PayPwdView;

/**
 * Asks for the six-digit trade password and hands it to the hosting activity, which implements
 * PayPwdView.InputCallBack; the tag it is shown under tells the host what the password is for.
 */
public class PayFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PayPwdView pwdView = new PayPwdView(getActivity());
        // Hosts that do not implement PayPwdView.InputCallBack fail here with ClassCastException
        // when the dialog is created.
        pwdView.setInputCallBack((PayPwdView.InputCallBack) getActivity());
        return new AlertDialog.Builder(getActivity()).setTitle("请输入交易密码").setView(pwdView).create();
    }
}
