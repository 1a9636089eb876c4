/*
 * Concatenates files found under a base directory into one output file.
 * AnonymizerUtil.mergeAllFiles fills a StringBuilder using the directory and an optional extension
 * list. Any existing output file is deleted before the builder's content is written.
 */
package com.pelvanix.tools.anonymizer;

import com.pelvanix.common.utils.NullOrEmpty;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class MergeSDMS {
    public static void main(String[] args) throws Exception {
        if (args == null || args.length < 2) {
            printUsage(args);
        } else {
            String baseDir = args[0];
            String outputFilePath = args[1];

            File dir = new File(baseDir);
            StringBuilder sb = new StringBuilder();
            String[] extensions = null;
            // The extension list is read only when exactly three arguments are given; otherwise
            // null is passed.
            if (args.length == 3 && NullOrEmpty.isFalse(args[2])) {
                extensions = args[2].split(",");
            }
            AnonymizerUtil.mergeAllFiles(sb, dir, extensions);
            File outputFile = new File(outputFilePath);
            if (outputFile.exists()) {
                FileUtils.forceDelete(outputFile);
            }
            AnonymizerUtil.createFile(outputFilePath, sb.toString());

        }
    }

    private static void printUsage(String[] args) {
        System.out.println("java -cp tools-0.001-SNAPSHOT.jar com.pelvanix.tools.anonymizer.MergeSDMS <basedirectory> <outputsdmfile>");
    }
}
