package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Loads a class by reflection and calls one of its methods that takes a Context.
 */
public final class v1 {
    private final Context d;
    private Class j;
    private Method t;
    private Object pl;

    public final String d() {
        Context call_context = this.d;
        Method call_method = this.t;
        Object call_instance = this.pl;
        boolean isMethodExist = call_instance != null && call_method != null;
        try {
            String ret = null;
            if (isMethodExist && null != call_method) {
                ret = (String) call_method.invoke(call_instance, call_context);
            }
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    public v1(Context context) {
        this.d = context;
        try {
            this.j = Class.forName((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
            this.pl = j.newInstance();
        } catch (Exception ignored) {
        }
        try {
            this.t = j.getMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), Context.class);
        } catch (Exception ignored) {
        }

    }
}
