/*
 * Stand-in for the ad SDK's ad info type that AdInfoWrapper extends (the real SDK is not served
 * here): only the getters AdInfoWrapper overrides.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.d.j.j;

import java.util.Map;

public abstract class j {
    public abstract int d();

    public abstract int j();

    public abstract int pl();

    public abstract int t();

    public abstract int nc();

    public abstract int l();

    public abstract int wc();

    public abstract int m();

    public abstract int oh();

    public abstract int g();

    public abstract int iy();

    public abstract int q();

    public abstract int r();

    public abstract Map<String, Integer> qp();
}
