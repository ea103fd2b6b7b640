/*
 * Stand-in for the ad SDK's hidden-string provider (the real SDK is not served here). It decodes
 * nothing: every hidden name is an empty string here, so the bundled pieces that ask it for names
 * end in their own null results.
 */
package com.volcengine.mobsecBiz.matrix;

public final class pgla {
    public static Object a(int kind, int flags, long id, String token, Object data) {
        return "";
    }
}
