/*
 * Models a repayment plan as a list of CardPlanList entries, each with its own amount, time and
 * card plus the SaleList rows that come before it. fastjson fills them from the server's JSON and
 * turns them back into JSON through toString. SaleList rows also carry the region map and
 * merchant-category fields, and isSaleType tells sale rows from the rest without adding a key to
 * the output.
 */
package com.elnolor.com.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One repayment of a plan with the sales before it: read from 193000 and sent back in 190210
 * by fastjson, so each property name is the wire key.
 */
public class CardPlanList {
    /**
     * Null until set or parsed from a saleList key.
     */
    private List<SaleList> saleList;
    private String type;
    /**
     * A boxed Double, so it stays null when the key is absent, while groupNum, an int, reads 0.
     */
    private Double money;
    private String time;
    private String bindID;
    private String cardNo;
    private int groupNum;

    public List<SaleList> getSaleList() {
        return saleList;
    }

    public void setSaleList(List<SaleList> saleList) {
        this.saleList = saleList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBindID() {
        return bindID;
    }

    public void setBindID(String bindID) {
        this.bindID = bindID;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    /** The JSON of this object: a List of them prints as a JSON array. */
    @Override
    public String toString() {
        // fastjson's default leaves null properties out, so an unset type or time is missing from
        // the text rather than written as null.
        return JSON.toJSONString(this);
    }

    /** One row of a plan: type "sale" (消费) or "payment" (还款). */
    public static class SaleList implements Serializable {
        private String type;
        /**
         * Row amount as a boxed Double; it is null when absent, so unboxing it into a double
         * throws NullPointerException.
         */
        private Double money;
        private String time;
        private String bindID;
        private String cardNo;
        /**
         * Defaults to 0 when the key is missing.
         */
        private int groupNum;
        // "province", "city", "mer"
        private HashMap<String, Area> diqu;
        private String cityindustry;
        private String cityindustryName;
        private String customizecity;
        /**
         * Kept as text, unlike money, which is a Double; the class converts neither into the
         * other.
         */
        private String submitSaleMoney;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Without serialize = false, fastjson would treat this is-getter as a boolean property
         * saleType and add it to the JSON sent back.
         */
        @JSONField(serialize = false)
        public boolean isSaleType() {
            // Constant-first equals: a null type gives false, and so does every other value,
            // "payment" included.
            return "sale".equals(type);
        }

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBindID() {
            return bindID;
        }

        public void setBindID(String bindID) {
            this.bindID = bindID;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public int getGroupNum() {
            return groupNum;
        }

        public void setGroupNum(int groupNum) {
            this.groupNum = groupNum;
        }

        public HashMap<String, Area> getDiqu() {
            return diqu;
        }

        public void setDiqu(HashMap<String, Area> diqu) {
            this.diqu = diqu;
        }

        public String getCityindustry() {
            return cityindustry;
        }

        public void setCityindustry(String cityindustry) {
            this.cityindustry = cityindustry;
        }

        public String getCityindustryName() {
            return cityindustryName;
        }

        public void setCityindustryName(String cityindustryName) {
            this.cityindustryName = cityindustryName;
        }

        public String getCustomizecity() {
            return customizecity;
        }

        public void setCustomizecity(String customizecity) {
            this.customizecity = customizecity;
        }

        public String getSubmitSaleMoney() {
            return submitSaleMoney;
        }

        public void setSubmitSaleMoney(String submitSaleMoney) {
            this.submitSaleMoney = submitSaleMoney;
        }
    }
}
