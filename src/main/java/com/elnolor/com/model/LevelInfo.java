/*
 * Two display strings for one level, read as they come; the uppercase names carry over to the
 * accessors getWKStr and getYKStr, and either is null when absent.
 */
package com.elnolor.com.model;

/**
 * What one membership level offers, one value of field 57 of 691007 (parsed by fastjson):
 * WKStr for quick (无卡) payment, YKStr for card repayment (养卡).
 */
public class LevelInfo {
    private String WKStr;
    private String YKStr;

    public String getWKStr() {
        return WKStr;
    }

    public void setWKStr(String WKStr) {
        this.WKStr = WKStr;
    }

    public String getYKStr() {
        return YKStr;
    }

    public void setYKStr(String YKStr) {
        this.YKStr = YKStr;
    }
}
