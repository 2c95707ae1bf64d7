/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.zenrotor.gamesdk.model;

public class PangolinSDKVideo {
}
