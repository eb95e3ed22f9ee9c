/*
 * A Serializable bean for one bound credit card, with plain getters and setters that match the
 * server keys. REPAYMENT_DAY is the only int; the bill day, the limits, cvn and expdate stay
 * strings. toString prints only the ID, the bank code and the account.
 */
package com.elnolor.com.model;

import java.io.Serializable;

/**
 * A bound credit card, one element of field 57 of 190932 (parsed by fastjson; property = key).
 */
public class BindCard implements Serializable {
    /**
     * The getter and setter names decide which key fills each field, so renaming one changes what
     * gets parsed.
     */
    private String ID;
    private String BANK_ACCOUNT;
    private String BANK_ACCOUNT_NAME;
    // Holds the bank code, not a display name.
    private String BANK_NAME;
    private String BANK_PHONE;
    private String BILL_DAY;
    /**
     * A primitive int, unlike BILL_DAY, so a card without a value reads as 0 rather than null.
     */
    private int REPAYMENT_DAY;
    private String INCREASE_LIMIT_STATUS;
    private String LIMIT_MONEY;
    private String singleLimit;
    private String short_cn_name;
    private String cvn;
    private String expdate;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBANK_ACCOUNT() {
        return BANK_ACCOUNT;
    }

    public void setBANK_ACCOUNT(String BANK_ACCOUNT) {
        this.BANK_ACCOUNT = BANK_ACCOUNT;
    }

    public String getBANK_ACCOUNT_NAME() {
        return BANK_ACCOUNT_NAME;
    }

    public void setBANK_ACCOUNT_NAME(String BANK_ACCOUNT_NAME) {
        this.BANK_ACCOUNT_NAME = BANK_ACCOUNT_NAME;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getBANK_PHONE() {
        return BANK_PHONE;
    }

    public void setBANK_PHONE(String BANK_PHONE) {
        this.BANK_PHONE = BANK_PHONE;
    }

    public String getBILL_DAY() {
        return BILL_DAY;
    }

    public void setBILL_DAY(String BILL_DAY) {
        this.BILL_DAY = BILL_DAY;
    }

    public int getREPAYMENT_DAY() {
        return REPAYMENT_DAY;
    }

    public void setREPAYMENT_DAY(int REPAYMENT_DAY) {
        this.REPAYMENT_DAY = REPAYMENT_DAY;
    }

    public String getINCREASE_LIMIT_STATUS() {
        return INCREASE_LIMIT_STATUS;
    }

    public void setINCREASE_LIMIT_STATUS(String INCREASE_LIMIT_STATUS) {
        this.INCREASE_LIMIT_STATUS = INCREASE_LIMIT_STATUS;
    }

    public String getLIMIT_MONEY() {
        return LIMIT_MONEY;
    }

    public void setLIMIT_MONEY(String LIMIT_MONEY) {
        this.LIMIT_MONEY = LIMIT_MONEY;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public String getShort_cn_name() {
        return short_cn_name;
    }

    public void setShort_cn_name(String short_cn_name) {
        this.short_cn_name = short_cn_name;
    }

    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    @Override
    public String toString() {
        // Only three fields are printed; the phone, cvn, expdate and limits are left out of the
        // text.
        return "BindCard{ID=" + ID + ", BANK_NAME=" + BANK_NAME + ", BANK_ACCOUNT=" + BANK_ACCOUNT + "}";
    }
}
