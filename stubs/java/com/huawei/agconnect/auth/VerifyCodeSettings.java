/*
 * Stand-in for the sign-in SDK's verify-code settings (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

import java.util.Locale;

public class VerifyCodeSettings {
    public static final int ACTION_REGISTER_LOGIN = 1001;
    public static final int ACTION_RESET_PASSWORD = 1002;

    int action;
    int sendInterval;

    public static class Builder {
        private final VerifyCodeSettings settings = new VerifyCodeSettings();

        public Builder action(int action) {
            settings.action = action;
            return this;
        }

        public Builder sendInterval(int seconds) {
            settings.sendInterval = seconds;
            return this;
        }

        public Builder locale(Locale locale) {
            return this;
        }

        public VerifyCodeSettings build() {
            return settings;
        }
    }
}
