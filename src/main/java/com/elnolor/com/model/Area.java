/*
 * A Serializable id and name pair, so it can be passed in intents or bundles; both values are
 * strings and are stored unchecked.
 */
package com.elnolor.com.model;

import java.io.Serializable;

/**
 * A province, a city or a landing merchant: an id and a display name.
 */
public class Area implements Serializable {
    private String id;
    private String divisionName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }
}
