/*
 * Stand-in for the ad SDK's ad info record that AdInfoWrapper reads (the real SDK is not served
 * here): only the fields AdInfoWrapper reads.
 */
package com.bytedance.msdk.api.t.d.wc;

import java.util.Map;

public class iy {
    public int d;
    public int j;
    public int pl;
    public int t;
    public int nc;
    public int l;
    public int wc;
    public int m;
    public int oh;
    public int g;
    public int iy;
    public int q;
    public int r;
    public Map<String, Integer> qp;
}
