/*
 * Lists the input modes a PasswordView can be switched to.
 */
package com.elnolor.com.view;

public enum PasswordType {
    //数字
    NUMBER,
    //文本
    TEXT,
    //文本可见
    TEXTVISIBLE,
    TEXTWEB
}
