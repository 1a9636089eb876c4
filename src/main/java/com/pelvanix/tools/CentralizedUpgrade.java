/*
 * Command-line tool that stages an upgrade bundle file and records it as the upgrade target. If
 * the bundle lies outside /usr/share/nginx/upgradebundle/tmp, main cleans old bundle directories,
 * checks disk space and moves it in with a chain of sudo commands; if it already lies inside, main
 * deletes the other entries there. It then checks disk space again, runs the Python extract
 * script, reads the manifest from the extracted contents and moves them to a directory named after
 * the version. Only a bundle newer than the running system is saved as the target manifest; other
 * failures end the process with a nonzero exit or throw RuntimeException.
 */
package com.pelvanix.tools;

import com.pelvanix.common.utils.ArkinFileUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.common.utils.ScriptUtils;
import com.pelvanix.servicemgmt.versioncontrol.LocalVersionControl;
import com.pelvanix.servicemgmt.versioncontrol.ReleaseManifest;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;

import java.io.File;
import java.nio.file.Paths;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CentralizedUpgrade {

  /**
   * Read once at class load; keys the target manifest and bundle cleanup in the key-value store.
   */
  private static final String deploymentId = CommonUtils.getDIDFromSystemProperties();
  private static LocalVersionControl localVersionControl = LocalVersionControl.getInstance();

  /**
   * 60 * 60 = 3600, the timeout passed to every ScriptUtils.runCommand call here.
   */
  private static final long scriptTimeout = 60 * 60L;

  private static final String UPGRADE_BUNDLE_EXTRACT_SCRIPT_LOCATION =
      "/usr/local/lib/python3.5/dist-packages/cli/extract_upgrade_bundle.py";

  private static Logger logger = LoggerFactory.getLogger(CentralizedUpgrade.class);

  /**
   * Never returns a failure: an exception exits with 1, and a nonzero script status exits with
   * that same status.
   */
  private static void executeExtractScript(String bundleFileName) {
    String[] command =
        new String[] {"sudo", "python3", UPGRADE_BUNDLE_EXTRACT_SCRIPT_LOCATION,
            "/usr/share/nginx/upgradebundle/tmp", bundleFileName};
    int exitCode = 0;

    try {
      exitCode = ScriptUtils.runCommand(command, scriptTimeout, true);
    } catch (Exception e) {
      String msg = "Exception occurred while running upgrade bundle extract command";
      logger.error(msg, e);
      System.exit(1);
    }

    if (exitCode != 0) {
      String message =
          String.format("Upgrade bundle extract script failed with status: %s", exitCode);
      logger.error(message);
      System.exit(exitCode);
    }
  }

  private static void moveBundleFile(File bundleFile) throws Exception {
    // The parent is /usr/share/nginx/upgradebundle; the commands below give it www-data ownership
    // and mode 755, while tmp itself goes to ubuntu.
    File parentDir = new File("/usr/share/nginx/upgradebundle/tmp").getParentFile();

    File targetFile = new File("/usr/share/nginx/upgradebundle/tmp", bundleFile.getName());

    // Order matters: tmp is created before its contents are removed, emptied before the bundle is
    // moved in so the bundle is not deleted, and the moved file is chowned last.
    String commands[][] = {
        new String[]{"sudo", "mkdir", "-p", "/usr/share/nginx/upgradebundle/tmp"},
        new String[]{"sudo", "/bin/bash", "-c", String.format("rm -rf %s/*", "/usr/share/nginx/upgradebundle/tmp")},
        new String[]{"sudo", "chown", "www-data.www-data", parentDir.getAbsolutePath()},
        new String[]{"sudo", "chmod", "755", parentDir.getAbsolutePath()},
        new String[]{"sudo", "chown", "-R", "ubuntu.ubuntu", "/usr/share/nginx/upgradebundle/tmp"},
        new String[]{"sudo", "chmod", "-R", "755", "/usr/share/nginx/upgradebundle/tmp"},
        new String[]{"sudo", "mv", bundleFile.getAbsolutePath(), targetFile.getAbsolutePath()},
        new String[]{"sudo", "chown", "ubuntu.ubuntu", targetFile.getAbsolutePath()}
    };

    // The first failing command throws, and the commands that already ran are not undone.
    for(String[] command : commands) {
      runScriptWithTimeout(command);
    }

    logger.info("Bundle file {} copied to extract location {}", bundleFile,
        "/usr/share/nginx/upgradebundle/tmp");
  }

  /**
   * A nonzero status is logged and thrown with the argument list joined by spaces, for example
   * "Command: sudo mkdir -p ... failed with exit status: 1".
   */
  private static void runScriptWithTimeout(String[] command) throws Exception {
    int exitCode = ScriptUtils.runCommand(command, scriptTimeout, true);
    if (exitCode != 0) {
      String message =
          String.format("Command: %s failed with exit status: %s", String.join(" ", command),
              exitCode);
      logger.error(message);
      throw new RuntimeException(message);
    }
  }

  public static void main(String[] args) throws Exception {
    ConfigStore.KeyValueStore kv =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL).getKeyValStore();
    PolicyManager policyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL));

    String bundleFilePath = null;

    // Without an argument a message is printed and the process exits with 1.
    if(args.length >= 1) {
      bundleFilePath = args[0];
    } else {
      System.out.println("Please provide bundle file location");
      System.exit(1);
    }

    // Only logged; execution goes on, and a path that does not exist is stopped by the check
    // below.
    if(NullOrEmpty.isTrue(bundleFilePath, true)) {
      logger.error("Empty bundle file location: {}", bundleFilePath);
    }

    File bundleFile = new File(bundleFilePath);
    if(!bundleFile.exists()) {
      logger.error("Bundle file {} doesn't exist.", bundleFilePath);
      System.exit(1);
    }

    // normalize resolves "..", so "/usr/share/nginx/upgradebundle/tmp/../x" counts as outside;
    // Path.startsWith compares whole name elements, so ".../tmp2/x" counts as outside too.
    if(!bundleFile.getAbsoluteFile().toPath().normalize()
        .startsWith(Paths.get("/usr/share/nginx/upgradebundle/tmp"))) {
      // Old bundle directories are removed before the space check and the move into tmp.
      localVersionControl.cleanupBundleDirs(kv, deploymentId, false, 0L);

      // Copy upgrade bundle to extract location
      localVersionControl.checkDiskSpace(false, true, false,policyManager, ReleaseManifest.newBuilder()
          .setSizeInBytes(bundleFile.length()));
      moveBundleFile(bundleFile);
    } else {
      // Bundle file is already in the extract location
      logger.info("Cleaning up files/directories from upgrade bundle directory {} except {}",
          "/usr/share/nginx/upgradebundle/tmp", bundleFile.getName());

      //Remove any unused files from upgrade bundle, only bundle file is required
      for(FileStatus fileStatus: ArkinFileUtils.list("/usr/share/nginx/upgradebundle/tmp",
          null, ArkinFileUtils.FsType.LOCAL, false)) {
        String fileName = fileStatus.getPath().getName();
        logger.info("Found file/directory {} under upgrade bundle directory {}", fileName,
            "/usr/share/nginx/upgradebundle/tmp");
        String fullFilePath = new Path("/usr/share/nginx/upgradebundle/tmp", fileName).toString();
        // An entry is kept when NullOrEmpty.isFalse(fileName) is false or when it is the bundle
        // file itself; every other entry is removed with sudo rm -rf.
        if(!NullOrEmpty.isFalse(fileName) || fileStatus.getPath().getName().equals(bundleFile.getName())) {
          continue;
        }

        logger.info("Deleting unused file/directory {}", fileName);
        runScriptWithTimeout(new String[] {"sudo", "rm", "-rf",
            fullFilePath});
      }
    }

    // Check if there is enough disk space
    localVersionControl.checkDiskSpace(true, true, false,policyManager, ReleaseManifest.newBuilder()
        .setSizeInBytes(bundleFile.length()));

    // Extract UpgradeBundle
    executeExtractScript(bundleFile.getName());
    logger.info("Done extracting the upgrade bundle: {}", bundleFilePath);

    // Read the manifest from the extracted bundle
    ReleaseManifest releaseManifest = LocalVersionControl.getModifiedReleaseManifest(
        localVersionControl.getManifestFromBundle("/usr/share/nginx/upgradebundle/tmp"));
    String versionStr = LocalVersionControl.getVersionStrFromManifest(releaseManifest);
    String targetVersionDir = Paths.get("/usr/share/nginx/upgradebundle", versionStr).toString();

    logger.info("versionStr:" + versionStr);
    logger.info("targetVersionDir:" + targetVersionDir);

    // The move happens before the version comparison, so a bundle that is rejected below has
    // already been moved.
    localVersionControl.moveBundleDirectory("/usr/share/nginx/upgradebundle/tmp", targetVersionDir);

    ReleaseManifest.Version systemVersion = LocalVersionControl.getSystemVersion();
    String systemVersionStr = LocalVersionControl.toString(systemVersion);
    // A result of 0 also stops the upgrade, so a bundle with the same version as the system is
    // rejected.
    if (LocalVersionControl.compareManifestVersion(systemVersion, releaseManifest.getVersion()) >= 0) {
      logger.error(
          "Upgrade bundle version {} <= system version {}, can't proceed with upgrade",
          versionStr, systemVersionStr);
      System.exit(1);
    } else {
      // Stored with autoUpdate false, then old bundle directories are cleaned with the flag set to
      // true.
      LocalVersionControl.setUpgradeTargetManifest(kv, deploymentId, releaseManifest.toBuilder()
          .setAutoUpdate(false).build());
      localVersionControl.cleanupBundleDirs(kv, deploymentId, true, 0L);
      logger.info(String.valueOf(LocalVersionControl.getUpgradeTargetManifest(kv, deploymentId)));
      logger.info("Done");
    }
  }
}
