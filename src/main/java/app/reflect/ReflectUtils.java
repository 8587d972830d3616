/*
 * Reflection lookups by class name that log and return null, instead of throwing, when a name is
 * empty or the class or method cannot be found.
 */
package app.reflect;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class ReflectUtils {

    private static final String TAG = "MarketReflect";

    public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName)) {
            try {
                Class<?> clazz = Class.forName(className);
                if (clazz != null) {
                    // getDeclaredMethod finds methods declared on this class itself, private ones
                    // included, but not inherited ones; setAccessible lets the private ones be
                    // invoked.
                    method = clazz.getDeclaredMethod(methodName, parameterTypes);
                    if (method != null) {
                        method.setAccessible(true);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception in reflect: " + e);
            }
        }
        return method;
    }

    public static Class<?> findClass(String className) {
        Class<?> clazz = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                clazz = Class.forName(className);
            } catch (Exception e) {
                // Any lookup failure is logged and leaves clazz null, so callers must check the
                // result.
                Log.e(TAG, "Exception in getClass: " + e);
            }
        }
        return clazz;
    }
}
