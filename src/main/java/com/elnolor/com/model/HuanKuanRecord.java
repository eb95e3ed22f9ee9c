/*
 * Holds one record's card number, bank name, amount, status and creation time. Amount and status
 * stay as text, and the time is a nested object, so reading it takes getCREATE_TIME().getTime()
 * after a null check for records without that key.
 */
package com.elnolor.com.model;

/**
 * A repayment-fund (还款金) record, one element of field 57 of 390008 (parsed by fastjson).
 * STATUS: 10B 还款成功, 10J 待支付, 70A 还款失败.
 */
public class HuanKuanRecord {
    private String CARD_NO;
    private String bankName;
    private String TRX_AMT;
    /**
     * Compare it with constant-first equals, since the field is null when absent.
     */
    private String STATUS;
    private Time CREATE_TIME;

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String CARD_NO) {
        this.CARD_NO = CARD_NO;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTRX_AMT() {
        return TRX_AMT;
    }

    public void setTRX_AMT(String TRX_AMT) {
        this.TRX_AMT = TRX_AMT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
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
         * Defaults to 0 when the nested object has no time key.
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
