/*
 * Command-line tool that reads, overwrites or inspects per-cid trial edge data in the config
 * stores, in one of four modes. init validates the arguments and fills cid, mode and time, and
 * execute then dispatches on mode to exactly one action. get and set work on the single base64
 * value under the trial edge ids key in the config store's key-value store. reset and status scan
 * every DISCOVER_KEY_ entry of the cid in the FDB config store. The time field is used only by
 * reset, as the started time written into each discovery status.
 */
package com.pelvanix.tools.commands.platform.flow;

import com.google.protobuf.InvalidProtocolBufferException;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dp.flow.SDWanEdgeDiscoveryStatus;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class VeloCloudTrialEdges extends AbstractCommand {

  /**
   * Regex handed to process in reset and status so that only keys of the form DISCOVER_KEY_
   * followed by anything are visited, e.g. DISCOVER_KEY_1 but not TRIAL_KEY.
   */
  private static final String DISCOVER_KEY_REGEX = "DISCOVER_KEY_.*";

  /**
   * Set once in init; defaults to status when -m is absent.
   */
  private Mode mode;

  private int cid;
  /**
   * Epoch milliseconds from -t, or the clock reading at init time.
   */
  private long time;

  /**
   * Constants are lower case because init looks them up with valueOf on the lower-cased -m value.
   */
  private enum Mode {
    get,
    set,
    reset,
    status
  }

  public VeloCloudTrialEdges(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true,
        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(new CommandOption(ShortLongOption.mode, true,
        "Mode. Default mode is status. Usage:\n" + "Use -m get to get Trial Edge Ids.\n"
            + "Use -m set to set the edge ids manually,\n"
            + "Use -m reset to reset the edge discovery status.\n"
            + "Use -m status to check the edge discovery status."));
    options.addOption(new CommandOption(ShortLongOption.edgeIds, true,
        "This is mandatory only when -m set option is used. This is will override the edge Ids with existing edge Ids"));
    options.addOption(new CommandOption(ShortLongOption.time, true,
        "THis is optional parameter. If this is passed with -m reset then it wilt set this time as started time of profiling, "
            + "else cusrrent time will be used"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // cid is required for every mode, so missing it fails before any other option is examined.
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException("ERROR: No CID specified\n\n" + getHelp());
    }
    try {
      this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (IllegalArgumentException ex) {
      throw new RuntimeException("ERROR: Invalid CID provided\n\n" + getHelp());
    }
    try {
      // Lower-casing makes the mode case-insensitive: -m RESET resolves to reset, while an unknown
      // word such as -m clear makes valueOf throw and is reported below.
      this.mode = cmd.hasOption("m") ? Mode.valueOf(cmd.getOptionValue("m").toLowerCase()) : Mode.status;
    } catch (Exception e) {
      System.out.println("Please provide correct value for mode: " + cmd.getOptionValue("m"));
      throw new RuntimeException(getHelp());
    }
    // Only set needs -edgeIds; the other modes ignore the option.
    if (this.mode == Mode.set && !cmd.hasOption("edgeIds")) {
      log("edgeIds can't be empty if mode is set");
      throw new RuntimeException(getHelp());
    }
    try {
      // Parsed for every mode although only reset uses it, so a non-numeric -t aborts even a get
      // or status run.
      this.time = cmd.hasOption("t")
          ? Long.parseLong(cmd.getOptionValue("t"))
          : Clock.instance().getCurrentTimeMillis();
    } catch (Exception e) {
      System.out.println("Please provide correct value for time: " + cmd.getOptionValue("t"));
      throw new RuntimeException(getHelp());
    }
  }

  @Override
  protected void execute() throws Exception {
    // The default branch also routes to status, matching the default mode chosen in init.
    switch (this.mode) {
      case get:
        get();
        break;
      case set:
        set();
        break;
      case reset:
        reset();
        break;
      case status:
      default:
        status();
        break;
    }
  }

  private void get() throws Exception {
    // Blocks on the future from the key-value get; the stored value is the base64 text written by
    // set, so it is decoded before being shown.
    String payload = (String) commandState.getConfigStore()
        .getKeyValStore()
        .get(cid, "VELOCLOUD_TRIAL_EDGE_IDS_KEY")
        .get();
    String edgeIds = CommonUtils.decodeBase64String(payload);
    // A null or empty decoded value means no trial edges are stored yet, so the user is pointed at
    // -m status instead.
    if (NullOrEmpty.isTrue(edgeIds)) {
      log(String.format(
          "No VeloCloud Trial Edges are found for [%s]. Please check the status of discovery service by using -m status.",
          cid));
    } else {
      log(String.format("For customerId [%s] selected VeloCloud Edges for Trial are [%s]", cid,
          edgeIds));
    }
  }

  private void set() throws Exception {
    String edgeIds = cmd.getOptionValue("edgeIds");
    // Replaces whatever ids were stored, encoding the raw option text (e.g. 11,12) as base64 using
    // the platform default charset; .get() waits for the write before the success line is logged.
    commandState.getConfigStore()
        .getKeyValStore()
        .set(cid, "VELOCLOUD_TRIAL_EDGE_IDS_KEY",
            CommonUtils.encodeBase64String(edgeIds.getBytes()), Long.MAX_VALUE)
        .get();
    log(String.format("For customerId [%s] setting following VeloCloud Edges for Trial [%s]", cid,
        edgeIds));
  }

  private void reset() throws Exception {
    // Visits every DISCOVER_KEY_ entry of the cid and overwrites each with a fresh IN_PROGRESS
    // status whose started time is this.time; the trailing get() waits until the whole scan has
    // finished.
    commandState.getFDBConfigStore()
        .getKeyValStore()
        .process(cid, "", DISCOVER_KEY_REGEX, kvPair -> {
          String key = kvPair.getLeft();
          if (NullOrEmpty.isFalse(key)) {
            SDWanEdgeDiscoveryStatus status = SDWanEdgeDiscoveryStatus.newBuilder()
                .setStatus(SDWanEdgeDiscoveryStatus.Status.IN_PROGRESS)
                .setStartedTimeInMS(time)
                .build();
            // A failed write is logged and swallowed so the remaining keys are still reset.
            try {
              commandState.getFDBConfigStore()
                  .getKeyValStore()
                  .set(cid, key, CommonUtils.encodeBase64String(status.toByteArray()),
                      Long.MAX_VALUE)
                  .get();
              log(String.format(
                  "Successfully resetted the VeloCLoud Edge discovery status for customerId [%s] and key [%s]",
                  cid, key));
            } catch (Exception e) {
              log(String.format("Error in setting status for customerId [%s], key [%s], status [%s]",
                  cid, key, status));
            }
          }
        })
        .get();
  }

  private void status() throws Exception {
    // Read-only counterpart of reset: decodes and prints each discovery status of the cid.
    commandState.getFDBConfigStore()
        .getKeyValStore()
        .process(cid, "", DISCOVER_KEY_REGEX, kvPair -> {
          String key = kvPair.getLeft();
          String value = kvPair.getRight();
          // Entries with an empty key or value are skipped without any log line.
          if (NullOrEmpty.isFalse(key) && NullOrEmpty.isFalse(value)) {
            byte[] bytes = CommonUtils.decodeBase64(value);
            // A null result from the base64 decode is reported as a missing status rather than
            // ending the scan.
            if (bytes == null) {
              log(String.format("No VeloCloud Edge Discovery status found for customerId [%s] and key [%s]", cid, key));
            } else {
              try {
                log(String.format("For customerId [%s] and key [%s], edge discovery status: [%s]",
                    cid, key, SDWanEdgeDiscoveryStatus.parseFrom(bytes)));
              } catch (InvalidProtocolBufferException e) {
                // The value is printed in its raw base64 form so the unparsable entry can be
                // inspected.
                log(String.format("Error in parsing status for customerId [%s], key [%s], value [%s]",
                    cid, key, value));
              }
            }
          }
        })
        .get();
  }

  @Override
  public Command getCommand() {
    return Command.velocloud_trial_edges;
  }

  public static void main(String[] args) throws Exception {
    // Standalone entry point backed by the PSQL config store; System.exit(0) ends the JVM once
    // doWork returns.
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new VeloCloudTrialEdges(new CommandState(configStore));
    command.doWork(args);
    System.exit(0);
  }
}
