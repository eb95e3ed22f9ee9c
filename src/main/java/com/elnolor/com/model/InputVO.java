/*
 * Wraps one ImageVO under the image key, the middle level of the request.
 */
package com.elnolor.com.model;

/**
 * One input of the bank-card OCR request.
 */
public class InputVO {
    private ImageVO image;

    public ImageVO getImage() {
        return image;
    }

    public void setImage(ImageVO image) {
        this.image = image;
    }
}
