package com.alritra.gamesdk.api.v2;

/**
 * Parameter of {@link GameCenterApi#exitGame}; it carries nothing yet.
 */
public class ExitParam {
}
