/*
 * Stand-in for the sign-in SDK's credential (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

public class AGConnectAuthCredential {
    final String phone;
    final String password;

    AGConnectAuthCredential(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
