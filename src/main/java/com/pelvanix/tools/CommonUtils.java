package com.pelvanix.tools;

import com.google.protobuf.TextFormat;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.function.Consumer;

/** Helpers of the tools in this package. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Passes each SDM of a dump file (SDMs in protobuf text form, each ended by a blank line) to the consumer. */
    public static void sdmFileIter(String path, Consumer<SelfDescribingMessageDO> consumer) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null || sb.length() > 0) {
                if (line != null && !line.trim().isEmpty()) {
                    sb.append(line).append('\n');
                } else if (sb.length() > 0) {
                    SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
                    TextFormat.merge(sb.toString(), builder);
                    consumer.accept(builder.build());
                    sb.setLength(0);
                }
            }
        }
    }
}
