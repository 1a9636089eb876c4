// Stand-in for the platform's com.pelvanix.servicemgmt.versioncontrol.LocalVersionControl: this node's release version, upgrade bundles and upgrade target.
package com.pelvanix.servicemgmt.versioncontrol;

import com.google.protobuf.TextFormat;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.PolicyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalVersionControl {
    private static final Logger logger = LoggerFactory.getLogger(LocalVersionControl.class);
    /** Where extracted bundles live, one directory per version, beside the extract directory "tmp". */
    private static final String BUNDLE_ROOT = "/usr/share/nginx/upgradebundle";
    /** The manifest (protobuf text format) inside an extracted bundle. */
    private static final String MANIFEST_FILE = "release_manifest.txt";
    /** The manifest of the release this node runs. */
    private static final String SYSTEM_MANIFEST = "/home/ubuntu/build-target/release_manifest.txt";
    private static final String TARGET_KEY = "upgrade_target_manifest:";
    private static final LocalVersionControl INSTANCE = new LocalVersionControl();

    public static LocalVersionControl getInstance() {
        return INSTANCE;
    }

    /** Deletes the version directories of the bundle root older than minAgeMs, except tmp and, when keepTarget, the upgrade target's. */
    public void cleanupBundleDirs(ConfigStore.KeyValueStore kv, String deploymentId, boolean keepTarget, long minAgeMs)
            throws Exception {
        ReleaseManifest target = keepTarget ? getUpgradeTargetManifest(kv, deploymentId) : null;
        File[] dirs = new File(BUNDLE_ROOT).listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            if (dir.getName().equals("tmp") || target != null && dir.getName().equals(toString(target.getVersion()))
                    || System.currentTimeMillis() - dir.lastModified() < minAgeMs) {
                continue;
            }
            logger.info("Deleting bundle directory {}", dir);
            FileUtils.deleteDirectory(dir);
        }
    }

    /**
     * Whether the disk of the bundle root has room for the bundle (twice its size when extracting: bundle and
     * contents); when it has not, throws if failIfShort, else logs unless quiet.
     */
    public boolean checkDiskSpace(boolean extracting, boolean failIfShort, boolean quiet, PolicyManager policyManager,
            ReleaseManifest.Builder manifest) {
        File dir = new File(BUNDLE_ROOT);
        while (!dir.exists()) {
            dir = dir.getParentFile();
        }
        long needed = manifest.getSizeInBytes() * (extracting ? 2 : 1);
        if (dir.getUsableSpace() >= needed) {
            return true;
        }
        String msg = String.format("Not enough disk space under %s: %d bytes free, %d needed", dir, dir.getUsableSpace(),
                needed);
        if (failIfShort) {
            throw new IllegalStateException(msg);
        }
        if (!quiet) {
            logger.warn(msg);
        }
        return false;
    }

    public ReleaseManifest getManifestFromBundle(String bundleDir) throws Exception {
        return readManifest(Paths.get(bundleDir, MANIFEST_FILE).toString());
    }

    /** The manifest as this node applies it: it always starts with auto-update off. */
    public static ReleaseManifest getModifiedReleaseManifest(ReleaseManifest manifest) {
        return manifest.toBuilder().setAutoUpdate(false).build();
    }

    public static String getVersionStrFromManifest(ReleaseManifest manifest) {
        return toString(manifest.getVersion());
    }

    public void moveBundleDirectory(String from, String to) throws Exception {
        FileUtils.deleteDirectory(new File(to));
        Files.move(Paths.get(from), Paths.get(to));
    }

    public static ReleaseManifest.Version getSystemVersion() throws Exception {
        return readManifest(SYSTEM_MANIFEST).getVersion();
    }

    public static String toString(ReleaseManifest.Version v) {
        return v.getMajor() + "." + v.getMinor() + "." + v.getPatch() + "." + v.getBuild();
    }

    /** Negative, zero or positive as a is older than, equal to or newer than b. */
    public static int compareManifestVersion(ReleaseManifest.Version a, ReleaseManifest.Version b) {
        int[] x = {a.getMajor(), a.getMinor(), a.getPatch(), a.getBuild()};
        int[] y = {b.getMajor(), b.getMinor(), b.getPatch(), b.getBuild()};
        for (int i = 0; i < x.length; i++) {
            if (x[i] != y[i]) {
                return Integer.compare(x[i], y[i]);
            }
        }
        return 0;
    }

    public static void setUpgradeTargetManifest(ConfigStore.KeyValueStore kv, String deploymentId,
            ReleaseManifest manifest) throws Exception {
        kv.set(0, TARGET_KEY + deploymentId, Base64.getEncoder().encodeToString(manifest.toByteArray()), Long.MAX_VALUE)
                .get();
    }

    /** The stored upgrade target, null when there is none. */
    public static ReleaseManifest getUpgradeTargetManifest(ConfigStore.KeyValueStore kv, String deploymentId)
            throws Exception {
        String value = kv.get(0, TARGET_KEY + deploymentId).get();
        return value == null ? null : ReleaseManifest.parseFrom(Base64.getDecoder().decode(value));
    }

    private static ReleaseManifest readManifest(String path) throws Exception {
        ReleaseManifest.Builder builder = ReleaseManifest.newBuilder();
        TextFormat.merge(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), builder);
        return builder.build();
    }
}
