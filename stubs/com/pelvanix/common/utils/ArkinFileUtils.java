// Stand-in for the platform's com.pelvanix.common.utils.ArkinFileUtils: file operations on the local file system.
package com.pelvanix.common.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;

public final class ArkinFileUtils {
    public enum FsType { LOCAL, DEFAULT }

    private ArkinFileUtils() {
    }

    /** The default file system is the local one here, so this is a plain copy. */
    public static void copyDFSToLocal(String src, String dst) throws java.io.IOException {
        java.nio.file.Files.copy(new File(src).toPath(), new File(dst).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean exists(String path, FsType fsType) {
        return new File(path).exists();
    }

    /** Entries of the directory (and, when recursive, of its subdirectories) that pass the filter (null: all). */
    public static List<FileStatus> list(String path, PathFilter filter, FsType fsType, boolean recursive) {
        List<FileStatus> result = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            Path p = new Path(file.getAbsolutePath());
            if (filter == null || filter.accept(p)) {
                result.add(new FileStatus(file.length(), file.isDirectory(), 1, 0, file.lastModified(), p));
            }
            if (recursive && file.isDirectory()) {
                result.addAll(list(file.getPath(), filter, fsType, true));
            }
        }
        return result;
    }

    /** The path of the entry, without the file system's scheme. */
    public static String fileStatusToPath(FileStatus status) {
        return status.getPath().toUri().getPath();
    }

    /** Renames (moves) a file, replacing the destination. */
    public static void rename(String src, String dst, FsType fsType) throws java.io.IOException {
        java.nio.file.Files.move(new File(src).toPath(), new File(dst).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean delete(String path, FsType fsType) {
        return new File(path).delete();
    }

    public static java.io.InputStream open(String path, FsType fsType) throws java.io.IOException {
        return new java.io.FileInputStream(path);
    }

    /** Orders entries by path. */
    public static final java.util.Comparator<FileStatus> ByPath = java.util.Comparator.comparing(s -> s.getPath().toString());

    /** Paths of the directory's entries that pass the filter (null: all) and changed at or after modifiedSince (null: any), in the given order. */
    public static List<String> getRecentFiles(String path, PathFilter filter, Long modifiedSince, FsType fsType,
            java.util.Comparator<FileStatus> order) {
        List<FileStatus> entries = list(path, filter, fsType, false);
        entries.removeIf(s -> modifiedSince != null && s.getModificationTime() < modifiedSince);
        entries.sort(order);
        List<String> result = new ArrayList<>();
        entries.forEach(s -> result.add(fileStatusToPath(s)));
        return result;
    }
}
