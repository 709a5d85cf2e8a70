/*
 * Null-guarded toString calls on URLs, URIs, views and plain objects, an integer sum, a four-part
 * StringBuilder append and a lookup from direction codes to names. Nothing is stored between
 * calls.
 */
package android.support.v4.media;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.HttpUrl;

public final class h_2 {

    public static void i(HttpUrl url) {
        if (null != url) {
            url.toString();
        }
    }

    public static void j(Object item) {
        if (null != item) {
            item.toString();
        }
    }

    public static void b(Uri uri) {
        if (null != uri) {
            uri.toString();
        }
    }

    public static void c(Object obj) {
        if (null != obj) {
            obj.toString();
        }
    }

    /**
     * Plain int addition, so a large total wraps: a(Integer.MAX_VALUE, 1, 0, 0) returns
     * Integer.MIN_VALUE.
     */
    public static int a(int i1, int i2, int i3, int i4) {
        return i1 + i2 + i3 + i4;
    }

    /**
     * Returns nothing; the caller reads the combined text from its own builder afterwards.
     */
    public static void h(StringBuilder strBuilder, String str1, String str2, String str3, String str4) {
        strBuilder.append(str1);
        strBuilder.append(str2);
        strBuilder.append(str3);
        strBuilder.append(str4);
    }

    /**
     * Codes 1 to 8 map in order to UNKNOWN, HORIZONTAL_DIMENSION, VERTICAL_DIMENSION, LEFT, RIGHT,
     * TOP, BOTTOM and BASELINE; for example 5 gives "RIGHT".
     */
    public static String k(int direction) {
        if (direction == 1) {
            return "UNKNOWN";
        }
        if (direction == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (direction == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (direction == 4) {
            return "LEFT";
        }
        if (direction == 5) {
            return "RIGHT";
        }
        if (direction == 6) {
            return "TOP";
        }
        if (direction == 7) {
            return "BOTTOM";
        }
        if (direction == 8) {
            return "BASELINE";
        }
        // Any code outside 1 to 8 yields the four-letter string "null", which a reference check
        // against null will not catch.
        return "null";
    }

    public static void g(Object obj) {
        if (null != obj) {
            obj.toString();
        }
    }

    public static void f(CharSequence charSequence) {
        if (null != charSequence) {
            charSequence.toString();
        }
    }

    public static void e(ViewGroup group) {
        if (null != group) {
            group.toString();
        }
    }

    public static void d(View view) {
        if (null != view) {
            view.toString();
        }
    }
}
