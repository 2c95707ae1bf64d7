/*
 * Result of submitting role info: success, or failure with a message.
 */
package com.zenrotor.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
