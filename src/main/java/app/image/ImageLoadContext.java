/*
 * Holds the pieces an image load needs, passed in once through the constructor: header parsers, a
 * registry, an array pool and a content resolver.
 */
package app.image;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import app.common.DefaultService;
import app.pool.ArrayPool;

public final class ImageLoadContext {

    static {
        new DefaultService(0);
    }

    public final ImageRegistry registry;
    public final ArrayPool arrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;

    /**
     * References are kept as given, with no copying or null checks, and none can be reassigned.
     */
    public ImageLoadContext(List<ImageHeaderParser> parsers, ImageRegistry registry, ArrayPool arrayPool, ContentResolver contentResolver) {
        this.registry = registry;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
