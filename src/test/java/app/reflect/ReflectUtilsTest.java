/*
 * Checks that ReflectUtils.findClass and findMethod look up a class by name and a method declared
 * on it with the given parameter types. For an unknown class, an empty name, an unknown method or
 * a method that is only inherited, they return null rather than throwing.
 */
package app.reflect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ReflectUtilsTest {

    @Test
    public void findsClassAndDeclaredMethodByNameElseNull() throws Exception {
        assertEquals(ReflectUtils.class, ReflectUtils.findClass("app.reflect.ReflectUtils"));
        assertNull(ReflectUtils.findClass("app.reflect.NoSuchClass"));
        assertNull(ReflectUtils.findClass(""));

        Method method = ReflectUtils.findMethod("java.lang.Integer", "parseInt", String.class);
        // The null target works because parseInt is static, and the int result boxes to an Integer
        // equal to 42.
        assertEquals(42, method.invoke(null, "42"));
        assertNull(ReflectUtils.findMethod("java.lang.Integer", "noSuchMethod"));
        // inherited methods are not declared on the class
        assertNull(ReflectUtils.findMethod("java.lang.Integer", "wait"));
        assertNull(ReflectUtils.findMethod("app.reflect.NoSuchClass", "parseInt", String.class));
    }
}
