/*
 * Stand-in for the ad SDK's entry point (the real SDK is not served by any registry here).
 * It keeps the context it is given and starts without a network; ads are local placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ms.bz.bd.c.Pgl.pblv;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initialised;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        pblv.d().context = context.getApplicationContext();
        initialised = true;
    }

    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    callback.success();
                } else {
                    callback.fail(4000, "TTAdSdk.init was not called");
                }
            }
        });
    }

    public static boolean isSdkReady() {
        return initialised;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
