package net.taldano.express.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import net.taldano.express.BaseApplication;
import net.taldano.express.BuildConfig;

public class CommonUtils {

    /**
     * The "data" file is shared with other screens' keys, such as the one for the pay-status
     * check.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** True until the user has agreed on the consent screen. */
    public static boolean isFirstLaunch() {
        return prefs().getBoolean("first_launch", true);
    }

    public static void setNotFirstLaunch() {
        prefs().edit().putBoolean("first_launch", false).apply();
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getChannelName() {
        return ChannelUtil.getChannel(BaseApplication.getContext());
    }

    /**
     * Returns how many free uses of the gated pages were taken before this one, and records this
     * one.
     */
    public static int getFreeCount() {
        // The first call returns 0 and stores 1; the third returns 2. apply() updates the
        // in-memory value at once, so a quick second call still sees the new count.
        int count = prefs().getInt("free_count", 0);
        prefs().edit().putInt("free_count", count + 1).apply();
        return count;
    }

    /** The bitmap as PNG bytes. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality of 100. The bitmap is recycled only after compressing, and must
        // not be used afterwards when recycle is true.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /** A unique transaction id that starts with the type. */
    public static String buildTransaction(String type) {
        // A UUID without its four hyphens adds 32 hex characters after the type.
        return type + UUID.randomUUID().toString().replace("-", "");
    }
}
