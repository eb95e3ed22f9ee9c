/*
 * Holds only the category's display name, read and written through one getter and setter.
 */
package com.elnolor.com.model;

/**
 * A merchant category.
 */
public class Industry {
    private String businessName;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
}
