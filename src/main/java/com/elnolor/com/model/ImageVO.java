/*
 * One text property serves both directions: the base64 image going out and the JSON text coming
 * back, which needs parsing again.
 */
package com.elnolor.com.model;

/**
 * A {"dataValue": ...} object of the bank-card OCR service: the base64 image in the request,
 * the JSON result text in each output of the answer.
 */
public class ImageVO {
    private String dataValue;

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
