/*
 * Creates an instance of a class looked up by name and calls its method that takes a Context
 * through reflection, returning the result as a String. The constructor resolves the class, the
 * instance and the method once, and every call to d() reuses them, returning null when any of them
 * is missing.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Loads a class by reflection and calls one of its methods that takes a Context.
 */
public final class v1 {
    private final Context context;
    private Class clazz;
    private Method method;
    private Object instance;

    public final String d() {
        boolean isMethodExist = instance != null && method != null;
        try {
            String ret = null;
            // Any failure from the invoke, including a result that is not a String failing the
            // cast, falls to the catch and yields null.
            if (isMethodExist && null != method) {
                ret = (String) method.invoke(instance, context);
            }
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    public v1(Context context) {
        this.context = context;
        try {
            this.clazz = Class.forName((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}));
            this.instance = clazz.newInstance();
        } catch (Exception ignored) {
        }
        // If the class lookup above failed, clazz is still null here, so this lookup throws and is
        // swallowed, leaving method null so that d() returns null.
        try {
            this.method = clazz.getMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0x0, 0, "", new byte[]{}), Context.class);
        } catch (Exception ignored) {
        }

    }
}
