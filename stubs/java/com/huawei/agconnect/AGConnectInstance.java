/*
 * Stand-in for the sign-in SDK's instance (the real SDK is not served here): null until
 * initialize is called.
 */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static AGConnectInstance instance;

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AGConnectInstance();
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }
}
