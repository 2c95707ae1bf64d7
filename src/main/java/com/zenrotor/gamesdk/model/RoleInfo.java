/*
 * NetworkApi.putFields turns this bean into request parameters through Gson. Gson reads field
 * names, not getters, so the snake_case names declared here are the keys the server receives.
 * Renaming a field changes the parameter that is sent.
 */
package com.zenrotor.gamesdk.model;

/**
 * The game's role, sent to the server on role events. event: the kind of report (2 created,
 * 3 levelled up, as the SDK reads it).
 */
public class RoleInfo {
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * role_level and event are ints, so an unset value is sent as 0 rather than left out, unlike
     * an unset string.
     */
    private int role_level;
    private int event;
    private String ddm;
    /**
     * The parameter is named after the field, online_time, even though the accessors are called
     * getOnlineTime and setOnlineTime.
     */
    private long online_time;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getDdm() {
        return ddm;
    }

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }

    public long getOnlineTime() {
        return online_time;
    }

    public void setOnlineTime(long onlineTime) {
        this.online_time = onlineTime;
    }
}
