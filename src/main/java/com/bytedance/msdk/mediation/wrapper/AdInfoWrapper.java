/*
 * Exposes the fields of one held iy object through j's overridden accessors, each accessor reading
 * the iy field of the same name on every call.
 */
package com.bytedance.msdk.mediation.wrapper;

import com.bytedance.msdk.api.t.d.wc.iy;
import com.bytedance.sdk.openadsdk.mediation.ad.d.j.j.j;

import java.util.Map;

/**
 * 将 iy 中的数据适配为 j 的接口，info 为空时返回默认值
 */
public class AdInfoWrapper extends j {
    /**
     * Assigned only by the constructor and allowed to be null, so each accessor re-checks it
     * instead of the constructor rejecting null.
     */
    private iy info;
    public AdInfoWrapper(iy info) {
        this.info = info;
    }

    @Override
    public int d() {
        // A zero return here comes either from a null info or from a real zero field, and callers
        // cannot tell these apart.
        if (info != null) {
            return info.d;
        }
        return 0;
    }

    @Override
    public int j() {
        if (info != null) {
            return info.j;
        }
        return 0;
    }

    @Override
    public int pl() {
        if (info != null) {
            return info.pl;
        }
        return 0;
    }

    @Override
    public int t() {
        if (info != null) {
            return info.t;
        }
        return 0;
    }

    @Override
    public int nc() {
        if (info != null) {
            return info.nc;
        }
        return 0;
    }

    @Override
    public int l() {
        if (info != null) {
            return info.l;
        }
        return 0;
    }

    @Override
    public int wc() {
        if (info != null) {
            return info.wc;
        }
        return 0;
    }

    @Override
    public int m() {
        if (info != null) {
            return info.m;
        }
        return 0;
    }

    @Override
    public int oh() {
        if (info != null) {
            return info.oh;
        }
        return 0;
    }

    @Override
    public int g() {
        if (info != null) {
            return info.g;
        }
        return 0;
    }

    @Override
    public int iy() {
        if (info != null) {
            return info.iy;
        }
        return 0;
    }

    @Override
    public int q() {
        if (info != null) {
            return info.q;
        }
        return 0;
    }

    @Override
    public int r() {
        if (info != null) {
            return info.r;
        }
        return 0;
    }

    /**
     * Unlike the int accessors, the fallback is null, not an empty map.
     */
    @Override
    public Map<String, Integer> qp() {
        if (info != null) {
            // Hands back info's own map reference, so a caller's edits change info's data, and a
            // null info.qp also reaches the caller as null.
            return info.qp;
        }
        return null;
    }

}
