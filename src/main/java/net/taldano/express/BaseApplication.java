/*
 * Application subclass that keeps static handles to the base context and to itself.
 * attachBaseContext runs first, storing the context and installing MultiDex, and onCreate then
 * records the instance. So getInstance() returns null until onCreate has run, while getContext()
 * already works earlier.
 */
package net.taldano.express;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import net.taldano.express.bean.ConfigBean;

public class BaseApplication extends MultiDexApplication {

    private static Context application;
    public static ConfigBean config;
    private static BaseApplication sInstance;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = base;
        MultiDex.install(base);
    }

    /**
     * Returns the base context passed to attachBaseContext, not this Application object.
     */
    public static Context getContext() {
        return application;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static synchronized BaseApplication getInstance() {
        return sInstance;
    }
}
