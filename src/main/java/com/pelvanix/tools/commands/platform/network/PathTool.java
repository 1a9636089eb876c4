/*
 * Prints the network paths from a source vnic key to a destination key, which defaults to a key
 * built from DEFAULT_INTERNET_MK with the source's customer id. init requires both keys to belong
 * to the same customer. execute opens a read session on a PSQL config store at the current time
 * and builds a PlatformContainer from that session plus the command's pool, resource manager and
 * search utils. It then asks PathRelationsProcessor.getPath for the paths grouped by direction
 * together with a topology, and prints them through this command's log, including the full graph
 * only when -d is given.
 */
package com.pelvanix.tools.commands.platform.network;

import com.pelvanix.common.Clock;
import com.pelvanix.day2ops.relations.PathRelationsProcessor;
import com.pelvanix.day2ops.relations.RelationsProcessorFactory;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Topology;
import com.pelvanix.programs.topology.ComputeVMToVMTopology;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.IReadSession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.util.Pair;

public class PathTool extends AbstractCommand {

  private static final String NAME_NOT_FOUND = "NAME_NOT_FOUND";
  // Following is a dummy model key to compute the path till internet.
  private static final String DEFAULT_INTERNET_MK = "%d:514:0";

  private ModelKey srcMk;
  private ModelKey dstMk;
  /**
   * Set only by the -d flag, and passed through to the print call.
   */
  private boolean printDetails;

  /**
   * @param commandState Command state
   */
  public PathTool(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.sourceID, true,
        "ModelKey of source vnic. Usage: -src <VNIC_MK>"));
    options.addOption(new CommandOption(ShortLongOption.DST, true,
        "This is an optional parameter. If this is not passed then it will build path for Internet "
            + "by default. Optionally pass the ModelKey of destination vnic. Usage: -dst <DST_VNIC>"));
    options.addOption(new CommandOption(ShortLongOption.details, false,
        "This is optional parameter. If this is passed then full graph will be printed as "
            + "well. Else only paths will be printed"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // Parse source model key
    if (!cmd.hasOption("src")) {
      throw new RuntimeException(getHelp());
    }
    try {
      srcMk = ModelKey.create(cmd.getOptionValue("src"));
    } catch (Exception e) {
      log(String
          .format("Please provide valid source vnic model key [%s]", cmd.getOptionValue("src")));
      throw new RuntimeException(getHelp());
    }

    // The default destination always takes the source's customer id, so it passes the check below.
    dstMk = (cmd.hasOption("dst")) ? ModelKey.create(cmd.getOptionValue("dst"))
        : ModelKey.create(String.format(DEFAULT_INTERNET_MK, srcMk.getCustomerId()));
    // For example, a source of customer 1000 and a -dst of customer 2000 is rejected with the help
    // text.
    if (dstMk.getCustomerId() != srcMk.getCustomerId()) {
      log(String.format(
          "Both source [%s] and destination [%s] model key should belong to same customer",
          srcMk.getKey(), dstMk.getKey()));
      throw new RuntimeException(getHelp());
    }

    this.printDetails = cmd.hasOption("d");
  }

  /**
   * Execute the path tool command.
   *
   * @throws Exception if something goes wrong.
   */
  @Override
  protected void execute() throws Exception {

    // This store is created here, not taken from commandState, and it is what the read session and
    // the container use.
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    // The same timestamp is used for the read session and for the path lookup.
    long time = Clock.instance().getCurrentTimeMillis();
    IReadSession session = SessionFactory.getInstance().getReadSession(configStore, time);
    RelationsProcessorFactory.PlatformContainer platformContainer =
        RelationsProcessorFactory.PlatformContainer.PlatformContainerBuilder.newBuilder().withConfigStore(configStore)
            .withSession(session).withPool(commandState.getPool())
            .withResourceManager(commandState.getResourceManager())
            .withSearchUtils(commandState.getSearchUtils()).build();

    Pair<Map<ComputeVMToVMTopology.PathDirection, List<LinkedList<PathRelationsProcessor.Element>>>, Topology> pathTopo =
        PathRelationsProcessor.getPath(srcMk, dstMk,
        time, platformContainer, this::log);

    // A null result prints nothing.
    if (pathTopo != null) {
      // The first element maps each direction to its list of paths, and the second is the
      // topology, which is printed only with details.
      PathRelationsProcessor
          .printPathsfinal(pathTopo.getFirst(), printDetails, this::log, pathTopo.getSecond());
    }

  }

  @Override
  public Command getCommand() {
    return Command.path;
  }

  public static void main(String[] args) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new PathTool(new CommandState(configStore));
    command.doWork(args);
    System.exit(0);
  }
}
