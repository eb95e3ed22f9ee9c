/*
 * Contract for a password entry widget: show or hide the characters, read, set or clear the value,
 * choose a PasswordType, and register a change listener.
 */
package com.elnolor.com.view;

interface PasswordView {

    void setPasswordVisibility(boolean visibility);

    void togglePasswordVisibility();

    String getPassWord();

    void setPassword(String password);

    void clearPassword();

    void setPasswordType(PasswordType passwordType);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
}
