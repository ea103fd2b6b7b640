/*
 * Stand-in for the ad SDK's single instance (the real SDK is not served here): it holds the
 * context that TTAdSdk.init was given.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class pblv {
    private static final pblv INSTANCE = new pblv();

    public Context context;

    public static pblv d() {
        return INSTANCE;
    }

    public Context j() {
        return context;
    }
}
