/*
 * Reads one string value from a content provider. d() first checks for a package, then queries a
 * fixed URI with one selection argument, takes a named column from the first row, hands that value
 * to the callback and closes the cursor in finally. Every failure is swallowed, so the callback is
 * simply not called when the query throws.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class x0 {
    /**
     * Returns null for a null or closed cursor, and also when the named column is missing. The
     * other two columns are read only when their index is above zero, and their values are not
     * kept.
     */
    private static String firstRowValue(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        cursor.moveToFirst();
        String ret = null;
        int idx = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
        if (idx >= 0) {
            ret = cursor.getString(idx);
        }
        int type = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
        if (type > 0) {
            cursor.getInt(type);
        }
        int type_length = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
        if (type_length > 0) {
            cursor.getLong(type_length);
        }

        return ret;
    }

    private final Context context;

    // Queries a content provider and passes the first row's value to the callback; errors are ignored.
    public final void d(pblk.pblb callback) {
        try {
            // A failed package lookup is ignored, so the query below runs either way.
            context.getPackageManager().getPackageInfo((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), 0);
        } catch (Exception ignored) {
        }
        Uri uri = Uri.parse((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
        Cursor cursor = null;
        try {
            // Throwable is caught rather than only Exception, so even errors raised by the
            // provider leave the callback uncalled without crashing the caller.
            cursor = context.getContentResolver().query(uri, null, null, new String[]{(String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{})}, null);
            String serial = firstRowValue(cursor);
            if (callback != null) {
                callback.d(serial);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public x0(Context context) {
        this.context = context;
    }
}
