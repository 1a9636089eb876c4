// Stand-in for the platform's com.pelvanix.common.utils.ProtoStreamer: reads files of length-delimited protobuf messages.
package com.pelvanix.common.utils;

import com.google.protobuf.Parser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

import org.slf4j.Logger;

public final class ProtoStreamer {
    private ProtoStreamer() {
    }

    /** Hands each message of the file, in order, to consumer; returns how many were read. */
    public static <T> int consumeProtoFile(String file, Parser<T> parser, Consumer<T> consumer,
            CompressionUtils.CompressionType compression, ArkinFileUtils.FsType fsType, Logger logger) throws IOException {
        int count = 0;
        try (InputStream in = compression.wrap(new BufferedInputStream(ArkinFileUtils.open(file, fsType)))) {
            for (T message = parser.parseDelimitedFrom(in); message != null; message = parser.parseDelimitedFrom(in)) {
                consumer.accept(message);
                count++;
            }
        }
        logger.debug("Read {} messages from {}", count, file);
        return count;
    }
}
