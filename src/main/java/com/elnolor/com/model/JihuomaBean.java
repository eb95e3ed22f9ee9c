/*
 * Holds an activation code's id, level and owning merchant id, all as text filled through setters;
 * merchant_id keeps its underscore in the getter and setter names too.
 */
package com.elnolor.com.model;

/**
 * An activation code (激活码) of an agent.
 */
public class JihuomaBean {
    private String id;
    private String level;
    private String merchant_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
}
