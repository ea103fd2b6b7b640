package ms.bz.bd.c.Pgl;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class z0 {
    private final Context d;

    // Calls a content provider method and returns its string result when the status code is 0.
    public final String d() {
        Uri uri = Uri.parse((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
        String result = null;
        try {
            Bundle some = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final ContentResolver resolver = d.getContentResolver();
                ContentProviderClient client = resolver.acquireContentProviderClient(uri);
                some = client.call((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), null, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            } else {
                some = d.getContentResolver().call(uri, (String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), null, null);
            }
            int code = some.getInt((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), -1);
            if (code == 0) {
                result = some.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
            } else {
                some.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
            }
        } catch (Exception e) {
        }
        return (result);
    }


    public z0(Context context) {
        this.d = context;
    }
}
