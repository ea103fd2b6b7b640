/*
 * Stand-in for the sign-in SDK's sign-in result (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

public class SignInResult {
}
