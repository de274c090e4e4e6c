package com.alritra.pushbase.params;

/**
 * Vendor specific settings of the push channel; the default channel has none.
 */
public class PushChannelParams {
}
