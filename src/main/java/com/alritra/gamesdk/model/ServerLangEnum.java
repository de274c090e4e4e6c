/*
 * Each constant carries a fixed code from getCode; for example, ZH_TW gives "zh-TW", not its
 * constant name.
 */
package com.alritra.gamesdk.model;

/**
 * Languages the help SDK can be switched to, with their language codes.
 */
public enum ServerLangEnum {
    EN("en"),
    ZH_CN("zh-CN"),
    ZH_TW("zh-TW"),
    JA("ja"),
    KO("ko"),
    VI("vi");

    private final String code;

    ServerLangEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
