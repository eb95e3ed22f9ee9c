/*
 * An EditText kept to one centred line of at most six characters, whose input type and masking
 * follow a PasswordType and a visibility flag. setPasswordType sets the keyboard and then
 * reapplies the visibility. A TextWatcher reports every change, and each completed six-character
 * entry, to the listener.
 */
package com.elnolor.com.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * A box for a six-character password, hidden unless made visible.
 */
public class GridPasswordView extends EditText implements PasswordView {
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Starts as NUMBER, and the constructor applies it, so a digit keyboard is used unless the
     * type is changed.
     */
    private PasswordType passwordType = PasswordType.NUMBER;
    private boolean passwordVisible;
    private OnPasswordChangedListener onPasswordChangedListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setGravity(Gravity.CENTER);
        // The length filter cuts typed, pasted or set text, so the text never exceeds six
        // characters, even when given through setPassword.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setPasswordType(passwordType);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported.
                if (onPasswordChangedListener == null) {
                    return;
                }
                String psw = s.toString();
                onPasswordChangedListener.onTextChanged(psw);
                // onInputFinish runs after onTextChanged every time the text becomes six long, for
                // example after deleting one character and typing it again.
                if (psw.length() == PASSWORD_LENGTH) {
                    onPasswordChangedListener.onInputFinish(psw);
                }
            }
        });
    }

    @Override
    public void setPasswordVisibility(boolean visibility) {
        passwordVisible = visibility;
        // TEXTVISIBLE shows the text whatever passwordVisible holds. Otherwise a null
        // transformation shows it, and PasswordTransformationMethod masks it with dots.
        boolean shown = passwordVisible || passwordType == PasswordType.TEXTVISIBLE;
        setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
        // Changing the transformation can move the cursor, so it is put back at the end.
        setSelection(getText().length());
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public String getPassWord() {
        return getText().toString();
    }

    @Override
    public void setPassword(String password) {
        setText(password);
        // A password longer than six is first cut by the length filter, so the selection uses the
        // stored length, not the argument's.
        setSelection(getText().length());
    }

    @Override
    public void clearPassword() {
        // Clearing also fires the watcher, so the listener gets onTextChanged with "".
        setText("");
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
        switch (passwordType) {
            case NUMBER:
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXTVISIBLE:
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case TEXTWEB:
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
            // Any type other than the three above gets a masked text keyboard.
            default:
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // setInputType may replace the transformation method, so the visibility is applied again
        // afterwards.
        setPasswordVisibility(passwordVisible);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        // Passing null stops all notifications.
        this.onPasswordChangedListener = onPasswordChangedListener;
    }

    public interface OnPasswordChangedListener {
        /** Called on every change of the password. */
        void onTextChanged(String psw);

        /** Called when all six characters are entered. */
        void onInputFinish(String psw);
    }
}
