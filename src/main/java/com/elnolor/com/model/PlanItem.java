/*
 * Holds one repayment plan for a list: amounts, fees, progress and cycle are all strings filled by
 * setters, plus a numeric createTime. Identity rests on planId alone through equals and hashCode,
 * so a refreshed copy of a plan matches the old one in contains, indexOf or a HashSet.
 * Collections.sort uses compareTo and puts larger createTime values first.
 */
package com.elnolor.com.model;

import java.io.Serializable;

/**
 * One repayment plan as a list row, built by hand from 190212. Two items are the same plan when
 * their plan ids match; the natural order puts the newest plan first.
 */
public class PlanItem implements Serializable, Comparable<PlanItem> {
    private String preTimesAmount;
    private String prePayFee;
    private String frozenAmount;
    private String workingFund;
    private String payType;
    private String deductFee;
    private String deductTimesFee;
    private String paidAmountNow;
    private String shouldPayNow;
    /**
     * The only field that equals and hashCode read; changing it while the item sits in a HashSet
     * or is a HashMap key leaves it in the wrong bucket, so set it before inserting.
     */
    private String planId;
    private String planStatus;
    private String consumed;
    private String type;
    private String planProgress;
    private String planCycle;
    private String payFree;
    private String saleFree;
    /**
     * Drives the sort order; it is 0 until set, which sorts such items after every plan with a
     * positive time.
     */
    private long createTime;

    public String getPreTimesAmount() {
        return preTimesAmount;
    }

    public void setPreTimesAmount(String preTimesAmount) {
        this.preTimesAmount = preTimesAmount;
    }

    public String getPrePayFee() {
        return prePayFee;
    }

    public void setPrePayFee(String prePayFee) {
        this.prePayFee = prePayFee;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(String frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public String getWorkingFund() {
        return workingFund;
    }

    public void setWorkingFund(String workingFund) {
        this.workingFund = workingFund;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDeductFee() {
        return deductFee;
    }

    public void setDeductFee(String deductFee) {
        this.deductFee = deductFee;
    }

    public String getDeductTimesFee() {
        return deductTimesFee;
    }

    public void setDeductTimesFee(String deductTimesFee) {
        this.deductTimesFee = deductTimesFee;
    }

    public String getPaidAmountNow() {
        return paidAmountNow;
    }

    public void setPaidAmountNow(String paidAmountNow) {
        this.paidAmountNow = paidAmountNow;
    }

    public String getShouldPayNow() {
        return shouldPayNow;
    }

    public void setShouldPayNow(String shouldPayNow) {
        this.shouldPayNow = shouldPayNow;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    /** 10C: the plan was cancelled. */
    public boolean isPlanCancel() {
        return "10C".equals(planStatus);
    }

    public String getConsumed() {
        return consumed;
    }

    public void setConsumed(String consumed) {
        this.consumed = consumed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanProgress() {
        return planProgress;
    }

    public void setPlanProgress(String planProgress) {
        this.planProgress = planProgress;
    }

    public String getPlanCycle() {
        return planCycle;
    }

    public void setPlanCycle(String planCycle) {
        this.planCycle = planCycle;
    }

    public String getPayFree() {
        return payFree;
    }

    public void setPayFree(String payFree) {
        this.payFree = payFree;
    }

    public String getSaleFree() {
        return saleFree;
    }

    public void setSaleFree(String saleFree) {
        this.saleFree = saleFree;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int compareTo(PlanItem another) {
        // 新建的计划排在前面
        return createTime > another.createTime ? -1 : (createTime < another.createTime ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof PlanItem)) return false;
        String otherId = ((PlanItem) o).planId;
        // Every field but planId is ignored: two items with the same id and different progress are
        // equal, and two items with null ids are equal to each other.
        return planId == null ? otherId == null : planId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Matches equals: null ids share 0, and equal ids share String's hash.
        return planId == null ? 0 : planId.hashCode();
    }
}
