/*
 * Holds one trade as nine strings filled through setters. Nothing is parsed, so amounts, times,
 * rates and statuses keep the server's text, and the class is Serializable, so a trade can be
 * stored as a Serializable extra.
 */
package com.elnolor.com.model;

import java.io.Serializable;

/**
 * One trade. payStatus: 10A..10D; tradeType: WXPAY, ZFB or WK.
 */
public class QueryModel implements Serializable {
    private String orderNo;
    /**
     * Text amount; CommonUtils.format can turn it into a grouped two-decimal display and throws
     * NumberFormatException on anything that is not a number.
     */
    private String tradeMoney;
    private String tradeTime;
    private String tradeStatus;
    private String payStatus;
    private String tradeType;
    /**
     * Full card number as given; CommonUtils.translateShortNumber can mask it for display.
     */
    private String cardNo;
    /**
     * CommonUtils.formatPercent pads a numeric rate to two decimals and returns other text
     * unchanged.
     */
    private String feeRate;
    private String merchantCnName;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public String getMerchantCnName() {
        return merchantCnName;
    }

    public void setMerchantCnName(String merchantCnName) {
        this.merchantCnName = merchantCnName;
    }
}
