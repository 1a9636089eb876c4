/*
 * Command that runs the VPN admin-domain computation for one customer. init parses -cid, opens a
 * session at the current time, loads the customer's layer-3 graph, and builds an
 * UberVPNAdminDomainService from the session, graph, domain helper, an L3VPNService and the
 * command's pool. execute only calls compute on that service, so init must run first.
 */
package com.pelvanix.tools.commands.platform.network;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer3NetworkRuntime;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.graph.Graph;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.layer3.L3VPNService;
import com.pelvanix.programs.layer3.UberVPNAdminDomainService;
import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class VpnAdminComputation extends AbstractCommand {

  private int cid;
  /**
   * Session shared by getL3Graph and by both services built in init.
   */
  private ISession session;

  private UberVPNAdminDomainService vpnService;

  public VpnAdminComputation(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(
        new CommandOption(ShortLongOption.customerId, true,
            "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // A missing or non-numeric -cid aborts init with the help text.
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException(getHelp());
    }
    try {
      cid = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }

    session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(),
        commandState.getDataModel(), Clock.instance().getCurrentTimeMillis());
    // The graph is loaded before the service is built; it is null when the customer has no L3
    // network or no stored runtime.
    Graph l3Graph = getL3Graph();
    vpnService = new UberVPNAdminDomainService(cid, session, l3Graph,
        Layer3DomainHelper.getInstance(commandState.getConfigStore()),
        new L3VPNService(session, commandState.getDataModel()),
        commandState.getPool());
  }

  @Override
  protected void execute() throws Exception {
    vpnService.compute();
  }

  @Override
  public Command getCommand() {
    return Command.vpn_domain_computation;
  }

  /**
   * Uses only the first L3 network key returned. Returns null if there are no keys or no runtime
   * is stored for that key; otherwise returns a deep clone of that network's graph.
   */
  private Graph getL3Graph() throws Exception {
    Iterable<ModelKey> allMks = session
        .getAllModelKeys(cid, ObjectType.L3_NETWORK, BaseCoreEntity.PropertyName._runtime.name())
        .get();
    if (NullOrEmpty.isTrue(allMks)) {
      return null;
    }

    Layer3NetworkRuntime networkRuntime = (Layer3NetworkRuntime) session
        .get(allMks.iterator().next(), BaseCoreEntity.PropertyName._runtime.name()).get();
    return networkRuntime == null ? null : networkRuntime.getGraph().deepClone();
  }

  /**
   * Standalone entry point backed by a PSQL config store; it exits with status 0 once doWork
   * returns.
   */
  public static void main(String[] args) throws Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance()
        .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new VpnAdminComputation(new CommandState(configStore));
    command.doWork(args);
    System.exit(0);
  }
}
