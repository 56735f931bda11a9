/*
 * Holds the success flag and message of a server reply; the setters return this, so calls chain,
 * e.g. new SimpleResult().setSuccess(true).setMsg(text).
 */
package com.brirevel.car.steward.entity;

/**
 * Base of every answer: whether the call worked and the server's message.
 */
public class SimpleResult {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public SimpleResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public SimpleResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
