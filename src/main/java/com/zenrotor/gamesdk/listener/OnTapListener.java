/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.zenrotor.gamesdk.listener;

public interface OnTapListener {
}
