/*
 * Holds one step of a plan's detail, with amounts kept as BigDecimal so sums of steps stay exact,
 * and the rest as text plus a long time. A caller fills it setter by setter, and the class checks
 * none of the values.
 */
package com.elnolor.com.model;

import java.math.BigDecimal;

/**
 * One step of a plan's detail list, built by hand from 190213.
 */
public class CardPlanList1 {
    /**
     * BigDecimal keeps decimal places exactly, unlike the Double amounts of CardPlanList; null
     * until set.
     */
    private BigDecimal fromMoney;
    private BigDecimal toMoney;
    private BigDecimal payFee;
    private String fromCard;
    private String toCard;
    /**
     * A long, so it reads 0 rather than null until setPlanTime is called.
     */
    private long planTime;
    /**
     * Status, type, area, industry and acqResponseCode stay as received text; this class gives
     * none of their values a meaning.
     */
    private String status;
    private String planItemId;
    private String type;
    private String area;
    private String industry;
    private String acqResponseCode;

    public BigDecimal getFromMoney() {
        return fromMoney;
    }

    public void setFromMoney(BigDecimal fromMoney) {
        this.fromMoney = fromMoney;
    }

    public void setToMoney(BigDecimal toMoney) {
        this.toMoney = toMoney;
    }

    public void setPayFee(BigDecimal payFee) {
        this.payFee = payFee;
    }

    public void setFromCard(String fromCard) {
        this.fromCard = fromCard;
    }

    public void setToCard(String toCard) {
        this.toCard = toCard;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlanItemId() {
        return planItemId;
    }

    public void setPlanItemId(String planItemId) {
        this.planItemId = planItemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAcqResponseCode() {
        return acqResponseCode;
    }

    public void setAcqResponseCode(String acqResponseCode) {
        this.acqResponseCode = acqResponseCode;
    }
}
