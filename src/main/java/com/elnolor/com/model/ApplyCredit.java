/*
 * A plain bean of six strings: user, project, award, money, date and status, each with a getter
 * and setter. Nothing is checked or converted, so amounts and dates stay as the text they arrived
 * as, and null is kept.
 */
package com.elnolor.com.model;

/**
 * A referral record (card application, loan or points exchange), with display texts.
 */
public class ApplyCredit {
    private String user;
    private String project;
    private String award;
    private String money;
    private String date;
    private String status;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
