/*
 * String-building helpers, null-guarded toString calls and a state-name lookup. The builder
 * variants append to a StringBuilder the caller owns and return all of its text, so any text
 * already in the builder is part of the result and stays there afterwards. The guarded methods
 * call toString only on a non-null argument, so passing null does nothing instead of throwing
 * NullPointerException.
 */
package android.support.v4.media;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.IBinder;

import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.melverio.channel.ChannelPlayerActivityNew;

import java.util.ArrayList;
import java.util.Map;

/**
 * Static string helpers.
 */
public final class f_2 {

    /**
     * The long is appended in decimal, so a("size=", 42L) gives "size=42"; a null originString
     * throws NullPointerException in the StringBuilder constructor.
     */
    public static String a(String originString, long suffix) {
        return new StringBuilder(originString).append(suffix).toString();
    }

    /**
     * Plain concatenation turns a null operand into the text "null", so b(null, "x") gives
     * "nullx".
     */
    public static String b(String str1, String str2) {
        return str1 + str2;
    }

    /**
     * If strBuilder already holds "a", then c(sb, "b", "c", "d") returns "abcd", and sb keeps that
     * text.
     */
    public static String c(StringBuilder strBuilder, String str1, String str2, String str3) {
        strBuilder.append(str1);
        strBuilder.append(str2);
        strBuilder.append(str3);
        return strBuilder.toString();
    }

    public static String d(StringBuilder strBuilder, String str1, String str2, String str3, String str4) {
        strBuilder.append(str1);
        strBuilder.append(str2);
        strBuilder.append(str3);
        strBuilder.append(str4);
        return strBuilder.toString();
    }

    public static void e(Dialog dialog) {
        if (null != dialog) {
            dialog.toString();
        }
    }

    public static void f(ComponentName componentName) {
        if (null != componentName) {
            componentName.toString();
        }
    }

    public static void g(IBinder binder) {
        if (null != binder) {
            binder.toString();
        }
    }

    public static void h(Object argument) {
        if (null != argument) {
            argument.toString();
        }
    }

    public static void i(ImageHeaderParser.ImageType type) {
        if (null != type) {
            type.toString();
        }
    }

    public static void j(DownloadRequest request) {
        if (null != request) {
            request.toString();
        }
    }

    public static void k(ChannelPlayerActivityNew.FocusArea entry) {
        if (null != entry) {
            entry.toString();
        }
    }

    public static void m(ArrayList items) {
        if (null != items) {
            items.toString();
        }
    }

    public static void n(Map map) {
        if (null != map) {
            map.toString();
        }
    }

    /**
     * Ids 1, 2 and 3 map to state names. Any other id, including 0 and negative values, falls
     * through to the string "null", not a null reference.
     */
    public static String o(int stateId) {
        if (stateId == 1) {
            return "INITIALIZE";
        }
        if (stateId == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (stateId == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    // Always fails with a NullPointerException.
    public static void l(Object obj, int i, int i2, int i3) {
        throw null;
    }
}
