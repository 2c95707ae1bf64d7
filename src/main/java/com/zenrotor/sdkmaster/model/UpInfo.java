/*
 * Read-only update notice: an up_status flag, a download URL and text content.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 更新信息，up_status 为 1 时需要更新
 */
public class UpInfo {
    private int up_status;
    private String url;
    private String content;

    public int getUp_status() {
        return up_status;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
