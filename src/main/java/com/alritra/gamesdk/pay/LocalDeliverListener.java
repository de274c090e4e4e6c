package com.alritra.gamesdk.pay;

/**
 * Set on {@link LocalDeliverManager} by a game that delivers goods itself.
 */
public interface LocalDeliverListener {
}
