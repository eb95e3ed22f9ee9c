/*
 * A plain holder with no checks; every field stays null until it is set, and neirong holds the
 * notice body.
 */
package com.elnolor.com.activity;

/**
 * A notice (公告) from 190103: date ("MM-dd"), title and content.
 */
public class Gonggao {
    private String time;
    private String title;
    private String neirong;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }
}
