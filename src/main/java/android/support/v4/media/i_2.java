/*
 * Helpers for a length sum, a view scale animation and null-guarded toString calls on bundles,
 * bitmap formats, parcelables, media formats, files, locales, UUIDs and plain objects. Each works
 * only on its arguments.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.google.android.exoplayer2.Format;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public final class i_2 {

    public static int a(String str, int i1, int i2) {
        // Throws NullPointerException when str is null; a("abc", 2, 5) returns 10.
        return str.length() + i1 + i2;
    }

    public static void e(View view, float f, float f2, long duration) {
        // Animates both axes from the view's current scale to f and f2, where 1 is the original
        // size, over duration milliseconds; start() begins the animation right away instead of
        // waiting for the next frame.
        view.animate().scaleX(f).scaleY(f2).setDuration(duration).start();
    }

    public static void c(Bundle bundle) {
        // A null bundle is skipped, so passing null never throws.
        if (null != bundle) {
            bundle.toString();
        }
    }

    public static void b(Bitmap.CompressFormat format) {
        if (null != format) {
            format.toString();
        }
    }

    public static void d(Parcelable parcelable) {
        if (null != parcelable) {
            parcelable.toString();
        }
    }

    public static void f(Object holder) {
        if (null != holder) {
            holder.toString();
        }
    }

    public static void g(Format format) {
        if (null != format) {
            format.toString();
        }
    }

    public static void h(File file) {
        if (null != file) {
            file.toString();
        }
    }

    // Always fails with a NullPointerException.
    public static void i(Object obj) {
        throw null;
    }

    public static void j(Locale locale) {
        if (null != locale) {
            locale.toString();
        }
    }

    public static void k(UUID uuid) {
        if (null != uuid) {
            uuid.toString();
        }
    }

    public static void l(Object target) {
        if (null != target) {
            target.toString();
        }
    }

    public static void m(Object source) {
        if (null != source) {
            source.toString();
        }
    }

    public static void n(Object obj) {
        if (null != obj) {
            obj.toString();
        }
    }
}
