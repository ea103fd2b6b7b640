/*
 * Stand-in for the ad SDK's configuration (the real SDK is not served here): only the builder
 * calls that TTAdManagerHolder makes. The placeholder ads need none of its values.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
