/*
 * Kinds of events a logging client sends through IGASDK.track.
 */
package com.calrivik.log.ebarton;

public enum EventType {
    TRACK,
    SDK,
    LOGIN
}
