package com.game.sdk.config;

/**
 * Native configuration holder referenced by SdkNativeConstant.config; no member is read.
 */
public class SdkConfig {
}
