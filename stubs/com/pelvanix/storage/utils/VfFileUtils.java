// Stand-in for the platform's com.pelvanix.storage.utils.VfFileUtils: where veriflow keeps a customer's files.
package com.pelvanix.storage.utils;

import java.io.File;

/** Files live under the directory named by the system property vf.data.dir (default /home/ubuntu/data/veriflow). */
public final class VfFileUtils {
    private VfFileUtils() {
    }

    private static String baseDir() {
        return System.getProperty("vf.data.dir", "/home/ubuntu/data/veriflow");
    }

    /** The network map coordinates file of a customer, on the default file system. */
    public static String getCoordinatesFilePath(int cid) {
        return baseDir() + "/" + cid + "/coordinates.csv";
    }

    /** A local path for a copy of the coordinates file; its directory is created. */
    public static String getOrCreateCoordinatesFileLocalPath(int cid) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "veriflow/" + cid);
        dir.mkdirs();
        return new File(dir, "coordinates.csv").getPath();
    }
}
