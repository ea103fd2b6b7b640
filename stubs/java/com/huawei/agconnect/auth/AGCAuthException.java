/*
 * Stand-in for the sign-in SDK's error (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

public class AGCAuthException extends Exception {
    private final int code;

    public AGCAuthException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
