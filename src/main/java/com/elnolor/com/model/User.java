/*
 * Holds one subordinate user's merchant number, name, freeze status, phone and creation time. All
 * are text except CREATE_TIME, a nested object, so reading the instant takes
 * getCREATE_TIME().getTime() and a null check for users sent without it.
 */
package com.elnolor.com.model;

/**
 * A subordinate user, one element of field 57 of 190115 (parsed by fastjson).
 */
public class User {
    private String MERCHANT_NO;
    private String MERCHANT_CN_NAME;
    private String FREEZE_STATUS;
    /**
     * Full phone as received; CommonUtils.translateShortNumber with 3 and 4 keeps only its first
     * three and last four characters visible.
     */
    private String PHONE;
    private Time CREATE_TIME;

    public String getMERCHANT_NO() {
        return MERCHANT_NO;
    }

    public void setMERCHANT_NO(String MERCHANT_NO) {
        this.MERCHANT_NO = MERCHANT_NO;
    }

    public String getMERCHANT_CN_NAME() {
        return MERCHANT_CN_NAME;
    }

    public void setMERCHANT_CN_NAME(String MERCHANT_CN_NAME) {
        this.MERCHANT_CN_NAME = MERCHANT_CN_NAME;
    }

    public String getFREEZE_STATUS() {
        return FREEZE_STATUS;
    }

    public void setFREEZE_STATUS(String FREEZE_STATUS) {
        this.FREEZE_STATUS = FREEZE_STATUS;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public Time getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(Time CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    /** The server sends dates as {"time": epoch ms, ...}. */
    public static class Time {
        /**
         * Reads 0 when the nested object has no time key.
         */
        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
