/*
 * Wraps GridPasswordView so that callers get one callback with the finished password. The change
 * listener that setInputCallBack installs ignores each keystroke and passes on only the completed
 * entry.
 */
package com.elnolor.com.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The six-digit trade password (交易密码) box; tells its InputCallBack when all digits are in.
 */
public class PayPwdView extends GridPasswordView {

    public PayPwdView(Context context) {
        super(context);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * inputCallBack is called without a null check, so passing null fails only when the last digit
     * is entered, not here.
     */
    public void setInputCallBack(final InputCallBack inputCallBack) {
        setOnPasswordChangedListener(new OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                inputCallBack.onInputFinish(psw);
            }
        });
    }

    public interface InputCallBack {
        void onInputFinish(String password);
    }
}
