package com.ninegame.payment.sdk;

/**
 * Stand-in for the 9Game payment SDK's error (com.ninegame.payment.sdk, not served here).
 */
public class SDKError {
    private final int code;
    private final String message;

    public SDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
