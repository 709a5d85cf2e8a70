/*
 * Appends the decimal form of an int to a string; for example a("id", 7) gives "id7".
 */
package android.support.v4.media;

public final class e_2 {

    public static String a(String originString, int suffix) {
        return new StringBuilder(originString).append(suffix).toString();
    }
}
