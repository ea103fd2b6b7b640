/*
 * Stand-in for the ad SDK's splash ad (the real SDK is not served here): a placeholder view that
 * reports its show, and a skip (close type 1) when it is tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    private final View view;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(View view) {
        this.view = view;
        // In this stub a tap reports a close, whereas in the SDK a tap on the ad reports
        // onSplashAdClick.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClose(this, 1);
            }
        });
    }

    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** The placeholder is a plain ad, not a download ad (4). */
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
