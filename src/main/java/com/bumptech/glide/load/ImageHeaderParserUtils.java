package com.bumptech.glide.load;

import stream.RewindableStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.ArrayPool;

/** Internal utility class to integrate with {@link ImageHeaderParser}s. */
public final class ImageHeaderParserUtils {

    /**
     * Parsers are asked in list order and the first known orientation wins. A null stream, or no
     * parser recognising the data, gives UNKNOWN_ORIENTATION.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        // Every parser must start at the same byte, which needs mark/reset. A stream without mark
        // support is therefore wrapped first.
        if (!is.markSupported()) {
            is = new RewindableStream(is, byteArrayPool);
        }

        // How far the parsers may read while the stream can still be rewound.
        final int MARK_LIMIT = 5 * 1024 * 1024;
        is.mark(MARK_LIMIT);

        // If a parser throws, the stream is still rewound, the exception ends the search, and
        // later parsers are not asked.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                int orientation = parser.getOrientation(is, byteArrayPool);
                if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                    return orientation;
                }
            } finally {
                // Rewind to the mark, also on failure, so the next reader starts at the beginning.
                is.reset();
            }
        }

        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Uses the same first-match rule as getOrientation, but for the image type. A null stream or
     * no match gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageType(
            List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RewindableStream(is, byteArrayPool);
        }

        // How far the parsers may read while the stream can still be rewound.
        final int MARK_LIMIT = 5 * 1024 * 1024;
        is.mark(MARK_LIMIT);

        for (int i = 0, size = parsers.size(); i < size; i++) {
            final ImageHeaderParser.ImageType imageType;
            final ImageHeaderParser parser = parsers.get(i);
            try {
                imageType = parser.getType(is);
            } finally {
                // Rewind to the mark, also on failure, so the next reader starts at the beginning.
                is.reset();
            }

            // This check runs after the finally block, so the stream is already rewound whatever
            // type is returned.
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
