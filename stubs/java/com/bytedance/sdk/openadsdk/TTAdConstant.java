/*
 * Stand-in for the ad SDK's constants (the real SDK is not served here).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
