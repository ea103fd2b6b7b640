/*
 * Returns a Boolean telling whether the application's ApplicationInfo has the debuggable flag set,
 * and answers false when the context or its info is null or when anything throws.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Reports whether the running application is debuggable.
 */
final class z extends pbly.pgla {

    @Override
    protected final Object d(long plt_data_protocol_id, String plt_data_token, Object args) throws Throwable {
        boolean debuggable;
        try {

            Context context = pblv.d().j();
            if (context != null) {
                debuggable = context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } else {
                debuggable = false;
            }
        } catch (Throwable e) {
            debuggable = false;
        }
        return debuggable;
    }

}
