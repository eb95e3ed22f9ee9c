/*
 * Holds one chosen card: bind id and number as text, debt and balance as BigDecimal for exact
 * money, and the plan's start and end as longs. Each field is set on its own, and the class keeps
 * whatever start and end the caller gives.
 */
package com.elnolor.com.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A card chosen for a plan, with its debt, balance and plan period.
 */
public class SupportCardList implements Serializable {
    private String bindCardId;
    private String cardNo;
    /**
     * Null until set, so arithmetic on it needs a guard.
     */
    private BigDecimal debtMoney;
    private BigDecimal balanceMoney;
    /**
     * 0 until set, since a long cannot be null.
     */
    private long startDate;
    private long endDate;

    public String getBindCardId() {
        return bindCardId;
    }

    public void setBindCardId(String bindCardId) {
        this.bindCardId = bindCardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public BigDecimal getDebtMoney() {
        return debtMoney;
    }

    public void setDebtMoney(BigDecimal debtMoney) {
        this.debtMoney = debtMoney;
    }

    public BigDecimal getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(BigDecimal balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
