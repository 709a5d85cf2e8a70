/*
 * Arithmetic and string-building helpers, a map filler, a reflective addSuppressed call and
 * null-guarded toString calls. Each method works only on its arguments, so the methods share no
 * state and need no call order.
 */
package android.support.v4.media;

import android.os.Messenger;

import androidx.fragment.app.Fragment;

import app.api.AuthRepository;

import com.melverio.CategoryFragment;

import java.util.HashMap;

public final class g_2 {

    public static int b(String str, int offset) {
        // String.valueOf turns null into "null", so b(null, 2) returns 6 instead of throwing, and
        // b("abc", 1) returns 4.
        return String.valueOf(str).length() + offset;
    }

    public static String e(String str1, Fragment fragment, String str2) {
        return new StringBuilder(str1).append(fragment).append(str2).toString();
    }

    /**
     * capacity only sizes the builder's first buffer and never changes the text; d(16, "n=", 5)
     * gives "n=5".
     */
    public static String d(int capacity, String str, int value) {
        return new StringBuilder(capacity).append(str).append(value).toString();
    }

    public static String f(String str1, String str2, String str3) {
        return new StringBuilder(str1).append(str2).append(str3).toString();
    }

    public static String g(StringBuilder strBuilder, String s1, String s2) {
        strBuilder.append(s1);
        strBuilder.append(s2);
        return strBuilder.toString();
    }

    public static String h(AuthRepository obj, String str1, String str2) {
        // Fails with a NullPointerException when obj is null.
        obj.getClass();
        return new StringBuilder(str1).append(str2).toString();
    }

    /**
     * Returns the builder itself rather than a string, so the caller can keep appending before
     * calling toString.
     */
    public static StringBuilder i(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    /**
     * Computes (f - f2) * f3 + f1; for example a(5, 2, 3, 1) = (5 - 2) * 3 + 1 = 10.
     */
    public static float a(float f, float f2, float f3, float f1) {
        return ((f - f2) * f3) + f1;
    }

    public static int c(String str, int n1, int n2) {
        // Int arithmetic wraps on overflow, so the result can be negative; c("a", 1, 2) = (97 + 1)
        // * 2 = 196.
        return (str.hashCode() + n1) * n2;
    }

    /**
     * Values are autoboxed to Integer and put in the order given, so when two keys are equal the
     * later value replaces the earlier one.
     */
    public static void k(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    public static void q(Throwable t1, Throwable tr) {
        try {
            // Calls addSuppressed through reflection. Any exception from the lookup or the call is
            // caught, and tr is then not recorded on t1.
            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(t1, tr);
        } catch (Exception unused) {
        }
    }

    public static void r(Object target) {
        if (null != target) {
            target.toString();
        }
    }

    public static void l(Messenger messenger) {
        if (null != messenger) {
            messenger.toString();
        }
    }

    public static void m(Fragment fragment) {
        if (null != fragment) {
            fragment.toString();
        }
    }

    public static void n(Object listener) {
        if (null != listener) {
            listener.toString();
        }
    }

    public static void p(CategoryFragment.ContentType contentType) {
        if (null != contentType) {
            contentType.toString();
        }
    }

    // Always fails with a NullPointerException.
    public static void j(int i1, int i2, Class c3) {
        throw null;
    }
}
