/*
 * Stand-in for the sign-in SDK's verify-code result (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

public class VerifyCodeResult {
}
