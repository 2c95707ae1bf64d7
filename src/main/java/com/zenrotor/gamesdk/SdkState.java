/*
 * Static, unlocked flags. The SDK starts enabled and logged out.
 */
package com.zenrotor.gamesdk;

/**
 * Process-wide SDK state flags.
 */
public class SdkState {
    public static boolean sdkEnabled = true;
    public static boolean loginSucceeded = false;
    public static boolean loginActive = false;
}
