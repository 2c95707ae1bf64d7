/*
 * Announcement with a title, body text and a link, all in public fields.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 公告
 */
public class Notice {
    public String title;
    public String content;
    public String url;
}
