/*
 * Holds five plain strings for one team member, filled through the setters and read for display;
 * nothing here parses the level, status or time or checks the phone.
 */
package com.elnolor.com.model;

/**
 * A member of an agent's team, with display texts.
 */
public class DailiUserBean {
    private String name;
    private String tel;
    private String level;
    private String status;
    /**
     * Kept as text, so its date format is whatever the caller put in.
     */
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
