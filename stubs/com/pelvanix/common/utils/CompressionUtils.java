// Stand-in for the platform's com.pelvanix.common.utils.CompressionUtils: the compressions of stored files.
package com.pelvanix.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class CompressionUtils {
    public enum CompressionType {
        NONE, GZIP;

        /** The stream that reads the uncompressed bytes of in. */
        public InputStream wrap(InputStream in) throws IOException {
            return this == GZIP ? new GZIPInputStream(in) : in;
        }
    }

    private CompressionUtils() {
    }
}
