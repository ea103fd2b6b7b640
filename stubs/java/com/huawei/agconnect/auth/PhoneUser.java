/*
 * Stand-in for the sign-in SDK's new phone account (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

public class PhoneUser {
    String phoneNumber;
    String verifyCode;
    String password;

    public static class Builder {
        private final PhoneUser user = new PhoneUser();

        public Builder setCountryCode(String countryCode) {
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            user.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setVerifyCode(String verifyCode) {
            user.verifyCode = verifyCode;
            return this;
        }

        public Builder setPassword(String password) {
            user.password = password;
            return this;
        }

        public PhoneUser build() {
            return user;
        }
    }
}
