/*
 * Lists push channels, each with a type name and a host stem that getTokenUrl turns into an HTTPS
 * address.
 */
package com.alritra.pushbase.params;

public enum PushEnum {
    FIREBASE("firebasepush", "push.vendor"),
    UPUSH("upush", "sdk.vendor"),
    HUAWEIPUSH("huaweipush", "sdk.vendor"),
    VIVOPUSH("vivopush", "sdk.vendor"),
    DEFAULT("default", "");

    private final String type;
    private final String tokenUrl;

    PushEnum(String type, String tokenUrl) {
        this.type = type;
        this.tokenUrl = tokenUrl;
    }

    public String getTokenUrl() {
        return "https://" + tokenUrl + ".example";
    }

    public String getType() {
        return type;
    }
}
