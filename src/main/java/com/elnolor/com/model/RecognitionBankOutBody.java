/*
 * A caller wraps the base64 image in an ImageVO, puts that in an InputVO and adds it to inputs,
 * which stays null until set.
 */
package com.elnolor.com.model;

import java.util.ArrayList;

/**
 * Request body of the bank-card OCR service: {"inputs":[{"image":{"dataValue": base64}}]}.
 */
public class RecognitionBankOutBody {
    private ArrayList<InputVO> inputs;

    public ArrayList<InputVO> getInputs() {
        return inputs;
    }

    public void setInputs(ArrayList<InputVO> inputs) {
        this.inputs = inputs;
    }
}
