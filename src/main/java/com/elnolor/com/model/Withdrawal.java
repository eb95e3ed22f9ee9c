/*
 * Holds one withdrawal's account, bank, amount and status as text plus a nested Time object; the
 * class and its Time are both Serializable, so a record can be written out whole.
 */
package com.elnolor.com.model;

import java.io.Serializable;

/**
 * A withdrawal record, one element of field 57 of 691002 (parsed by fastjson).
 * status: 10B 处理中, 10C 成功, 10A/10D 失败.
 */
public class Withdrawal implements Serializable {
    private String bankAccount;
    private String bankName;
    private String money;
    private String status;
    /**
     * Null when the record has no time key.
     */
    private Time time;

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /** The server sends dates as {"time": epoch ms, ...}. */
    public static class Time implements Serializable {
        /**
         * Time must be Serializable too: Java serialization of a Withdrawal writes its time field
         * and would throw NotSerializableException for a non-serializable Time.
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
