/*
 * Runs the NSX admin domain computation for one customer. init only parses the required -cid;
 * execute opens a version-max-time session, reads the Graph from the first L3_NETWORK runtime
 * entity and, if one is found, runs NsxAdminDomainService on a deep clone of that graph. The
 * service is given an in-memory policy manager with NSXT duplicate IP support switched on.
 * Layer3DomainHelper and DomainUniqueIdService are destroyed in finally, whether the computation
 * ran, was skipped or failed.
 */
package com.pelvanix.tools.commands.platform.network;

import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.IPolicyManager;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer3NetworkRuntime;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.layer3.Layer3Utils;
import com.pelvanix.programs.layer3.NsxAdminDomainService;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class NsxAdminDomainComputation extends AbstractCommand {

  /**
   * Stays -1 until init parses -cid.
   */
  private int customerId = -1;

  /**
   * @param commandState command state
   * @throws Exception Initialize exception.
   */
  public NsxAdminDomainComputation(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true,
        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // Without -cid only the help text is thrown.
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException(getHelp());
    }
    try {
      customerId = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void execute() throws Exception {
    try {
      log("Start Nsxt Admin Domain Computation for customerId: " + customerId);

      // Get session
      ISession session = SessionFactory.getInstance().getVersionMaxTimeSession(
              commandState.getConfigStore(), commandState.getDataModel(),
              Clock.instance().getCurrentTimeMillis());

      // Get L3 graph
      Graph l3Graph = getL3Graph(session, customerId);
      // getL3Graph returns null both when the customer has no L3_NETWORK keys and when the runtime
      // entity is missing.
      if (l3Graph == null) {
        log("Skip Nsx Admin Domain Computation as L3 Graph not found for cid: " + customerId);
        return;
      }

      // Turn on duplicate IP support in an in-memory policy manager
      IPolicyManager fakePolicyManager = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.MEMORY);
      changeNsxtAdminDomainPolicy(fakePolicyManager, true);

      // Run NsxAdminDomainService
      Layer3Utils layer3Utils = new Layer3Utils(l3Graph, commandState.getDataModel());
      // The service gets a deep clone of the graph, while layer3Utils is built on the original;
      // the service also gets its own fixed pool of 8 threads.
      NsxAdminDomainService domainService = new NsxAdminDomainService(customerId, l3Graph.deepClone(), session,
              layer3Utils, Layer3DomainHelper.getInstance(commandState.getConfigStore()),
              DomainUniqueIdService.getInstance(commandState.getConfigStore()), fakePolicyManager,
              PelvanixExecutors.instance().newFixedSizeExecutor(8, "NSX-admin-domain-service-exec"));
      domainService.compute();

      log("============= Done =================");
    } finally {
      // Runs on every exit, including the early return. The command's own policy manager is left
      // as it was.
      Layer3DomainHelper.destroy();
      DomainUniqueIdService.destroy();
    }
  }

  private void changeNsxtAdminDomainPolicy(IPolicyManager policyManager, boolean enable) throws Exception {
    // Writes the enable value for the NSXT duplicate IP property in the FEATURES namespace as a
    // system-level value.
    policyManager.setSystemValue(0, IPolicyManager.NAMESPACE.FEATURES.value,
            IPolicyManager.PROPERTY.NSXT_DUPLICATE_IP_SUPPORT.value, enable);
  }

  private Graph getL3Graph(ISession session, int customerId) throws Exception {
    // Keys of L3_NETWORK entities that carry the _runtime property.
    final Iterable<ModelKey> allMks = session.getAllModelKeys(customerId, ObjectType.L3_NETWORK,
        BaseCoreEntity.PropertyName._runtime.name()).get();
    // check
    if (NullOrEmpty.isTrue(allMks)) {
      return null;
    }
    // retrieve
    final Layer3NetworkRuntime networkRuntime = session.<Layer3NetworkRuntime>get(allMks.iterator().next(),
            BaseCoreEntity.PropertyName._runtime.name()).get();
    return networkRuntime == null ? null : networkRuntime.getGraph();
  }

  @Override
  public Command getCommand() {
    return Command.nsx_admin_domain_computation;
  }

  /**
   * Main program.
   */
  public static void main(String[] args) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new NsxAdminDomainComputation(new CommandState(configStore));
    command.doWork(args);
    System.exit(0);
  }

}
