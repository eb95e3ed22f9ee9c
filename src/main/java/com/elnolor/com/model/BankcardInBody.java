/*
 * Top-level bean of the OCR answer: a list of OutputVO, each of which carries the nested value
 * described above.
 */
package com.elnolor.com.model;

import java.util.List;

/**
 * Answer of the bank-card OCR service: {"outputs":[{"outputValue":{"dataValue": json}}]}.
 */
public class BankcardInBody {
    private List<OutputVO> outputs;

    public List<OutputVO> getOutputs() {
        return outputs;
    }

    public void setOutputs(List<OutputVO> outputs) {
        this.outputs = outputs;
    }
}
