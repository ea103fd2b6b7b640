/*
 * Stand-in for the sign-in SDK's phone provider (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

public class PhoneAuthProvider {
    public static AGConnectAuthCredential credentialWithPassword(String countryCode, String phone, String password) {
        return new AGConnectAuthCredential(phone, password);
    }
}
