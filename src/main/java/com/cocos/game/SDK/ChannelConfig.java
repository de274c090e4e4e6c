/*
 * Constants for the AIHelp service, read by name from other code. AIHelpLang holds a language
 * code.
 */
package com.cocos.game.SDK;

/**
 * AIHelp settings of this channel (placeholders; the real keys are given per release).
 */
public class ChannelConfig {
    public static final String AIHelpAppKey = "aihelp_app_key";
    public static final String AIHelpDomain = "aihelp_domain";
    public static final String AIHelpAppId = "aihelp_app_id";
    public static final String AIHelpLang = "en";
}
