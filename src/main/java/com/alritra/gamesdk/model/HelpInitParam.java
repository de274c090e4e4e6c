package com.alritra.gamesdk.model;

/**
 * Custom init values a game hands to the help SDK through AiHelpApi.setCustomInitParam.
 */
public class HelpInitParam {
}
