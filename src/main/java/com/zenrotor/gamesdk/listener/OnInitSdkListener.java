/*
 * Reports SDK init as success or error, each with a code and a message.
 */
package com.zenrotor.gamesdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
