/*
 * Two constants with no values attached; the enum defines only their names and order.
 */
package com.alritra.gamesdk.model;

/**
 * Asynchronous events of the help SDK a listener can register for.
 */
public enum HelpEventType {
    INITIALIZATION,
    UNREAD_MESSAGE_COUNT
}
