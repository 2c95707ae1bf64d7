/*
 * Holds one reported event: its name, a status string and context text, with getters and setters
 * for status and context only.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 上报事件：name 事件名，status "2" 成功 "1" 失败，context 附加信息
 */
public class Event {
    private String name;
    private String status;
    private String context;

    public Event() {
    }

    /**
     * Status stays null here until setStatus is called.
     */
    public Event(String name, String context) {
        this.name = name;
        this.context = context;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
