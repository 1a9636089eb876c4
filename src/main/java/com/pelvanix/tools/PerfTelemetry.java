/*
 * Flips a stored performance-telemetry switch on or off from the command line. main reads a
 * "true"/"false" argument, opens the PSQL-backed config store, and passes the flag to
 * togglePerfTelemetry. That method wraps the matching ServiceState in a PerformanceTelemetryState
 * message, Base64-encodes its bytes, and writes the result under a fixed key. Any failure, or a
 * missing or invalid argument, exits with status 1.
 */
package com.pelvanix.tools;

import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.servicemgmt.versioncontrol.PerformanceTelemetryState;
import com.pelvanix.servicemgmt.versioncontrol.ServiceState;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.util.Base64;

import org.slf4j.Logger;

public class PerfTelemetry {

  private static final Logger logger = LoggerUtils.getLogger(PerfTelemetry.class);

  private final ConfigStore configStore;

  public PerfTelemetry(ConfigStore configStore) {
    this.configStore = configStore;
  }

  /**
   * Any value other than true writes OFF. The call to get() blocks until the key-value write
   * finishes, so a failed write surfaces here as an exception instead of being lost.
   */
  public void togglePerfTelemetry(boolean enable) throws Exception {

    ServiceState toggleState = ServiceState.OFF;
    if (enable) {
      toggleState = ServiceState.ON;
    }

    PerformanceTelemetryState.Builder ptStateBuilder = PerformanceTelemetryState.newBuilder();

    ptStateBuilder.setPerfTelemetryState(toggleState);

    configStore
        .getKeyValStore()
        .set(
            0,
            "ExtSupportServices:PerTelemetryToggleState",
            Base64.getEncoder().encodeToString(ptStateBuilder.build().toByteArray()),
            Long.MAX_VALUE)
        .get();

    logger.info("Done setting perf telemetry toggle state to {}", toggleState);

    System.out.println("Done setting perf telemetry toggle state to " + toggleState);
  }

  public static void main(String[] args) {

    try {

      // The store is opened before the argument is checked, so a store failure exits through the
      // catch block even when the argument is bad.
      ConfigStore configStore =
          ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

      PerfTelemetry ptHandler = new PerfTelemetry(configStore);

      if (args.length < 1) {
        logger.error("Desired state not specified...");
        System.exit(1);
      }

      String enable = args[0];

      // Only the exact lowercase strings pass, so "TRUE" is rejected here even though
      // Boolean.valueOf would accept it.
      if (enable != null) {
        if (!(enable.equals("true") || enable.equals("false"))) {
          logger.error("Invalid arg");
          System.exit(1);
        }
      }

      ptHandler.togglePerfTelemetry(Boolean.valueOf(enable));
    } catch (Exception e) {
      logger.error("Exception in updating perf telemetry toggle state", e);
      System.exit(1);
    }
  }
}
