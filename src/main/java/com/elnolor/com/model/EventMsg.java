/*
 * Wraps one public, mutable string so subscribers can read it directly.
 */
package com.elnolor.com.model;

/**
 * An EventBus message carrying one text.
 */
public class EventMsg {
    public String info;

    public EventMsg(String info) {
        this.info = info;
    }
}
