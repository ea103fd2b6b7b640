/*
 * Fetches a string by calling a named method on a content provider and reading a status code and a
 * value from the returned Bundle. The value is returned only when the status is 0; any other
 * status, a null reply or any exception gives null.
 */
package ms.bz.bd.c.Pgl;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class z0 {
    private final Context context;

    // Calls a content provider method and returns its string result when the status code is 0.
    public final String d() {
        Uri uri = Uri.parse((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
        String result = null;
        try {
            Bundle reply = null;
            // Above API 17 the call goes through an acquired ContentProviderClient, which is
            // closed on API 24 and later and released before that. At API 17 and below, the
            // resolver's own call is used. If no provider matches, the client is null and the
            // resulting exception gives null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final ContentResolver resolver = context.getContentResolver();
                ContentProviderClient client = resolver.acquireContentProviderClient(uri);
                reply = client.call((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), null, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            } else {
                reply = context.getContentResolver().call(uri, (String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), null, null);
            }
            // A missing status key reads as -1, so it counts as a failure.
            int code = reply.getInt((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), -1);
            if (code == 0) {
                result = reply.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
            } else {
                reply.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
            }
        } catch (Exception e) {
        }
        return result;
    }


    public z0(Context context) {
        this.context = context;
    }
}
