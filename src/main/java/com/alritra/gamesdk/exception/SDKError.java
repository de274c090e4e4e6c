/*
 * Implemented by failure types that expose their own numeric code.
 */
package com.alritra.gamesdk.exception;

/**
 * An SDK failure that carries its own code.
 */
public interface SDKError {
    int getCode();
}
