/*
 * Contract for backing up and restoring one tenant's configuration, plus a static helper that
 * extracts a zip archive entry by entry into a directory.
 */
package com.pelvanix.tools.tenantconfigbackup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Backup and restore of one tenant's configuration.
 */
public interface BackupRestore {
    void backup() throws Exception;

    void restore(boolean versionCheck) throws Exception;

    void compressFiles() throws Exception;

    /** Unpacks the zip archive into destination, keeping its directory layout. */
    static void decompress(String archive, File destination) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File target = new File(destination, entry.getName());
                // Each entry's canonical path must lie under the destination plus a separator, so
                // a name such as ../x stops extraction with an IOException; entries written before
                // it stay on disk.
                if (!target.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside the destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parents are created for every file, so archives without directory entries
                    // still extract; Files.copy reads only to the end of the current entry.
                    target.getParentFile().mkdirs();
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
