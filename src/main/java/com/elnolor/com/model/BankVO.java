/*
 * Holds a single string, card_num, taken from the recognised card's JSON.
 */
package com.elnolor.com.model;

/**
 * The recognised bank card, the JSON text inside an OCR output.
 */
public class BankVO {
    private String card_num;

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
}
