/*
 * Wraps the ImageVO whose dataValue holds the result text, which still needs its own JSON parse.
 */
package com.elnolor.com.model;

/**
 * One output of the bank-card OCR answer.
 */
public class OutputVO {
    private ImageVO outputValue;

    public ImageVO getOutputValue() {
        return outputValue;
    }

    public void setOutputValue(ImageVO outputValue) {
        this.outputValue = outputValue;
    }
}
