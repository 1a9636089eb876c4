/*
 * Recomputes endpoint-IP data for the NIC entities of one customer. init parses the required -cid
 * and an optional -mk list, rejects any key whose object type is not in nicOTs, opens an init-time
 * session and, when no keys are given, loads every key of those types. execute passes each key to
 * EndpointIpEntityService.processNicBackup, gathers the returned messages, and feeds those of the
 * inventory-change type into a freshly started DeleteEntityProgram.
 */
package com.pelvanix.tools.commands.platform.network;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.delete.DeleteEntityProgram;
import com.pelvanix.programs.eip.EndpointIpEntityService;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NicEipComputation extends AbstractCommand {

  // Object type numbers of nic entities
  private static final Set<Integer> nicOTs = Sets.newHashSet(18, 17, 615, 16);

  /**
   * Either the keys given with -mk or all NIC keys of the customer; a set, so duplicates are
   * processed once.
   */
  private Set<ModelKey> modelKeys;
  private int customerId;
  /**
   * The single timestamp used to open the session.
   */
  private long time;
  private ISession session;
  private EndpointIpEntityService eipService;
  private DomainUniqueIdService domainUniqueIdService;

  /**
   * @param commandState Command state
   */
  public NicEipComputation(CommandState commandState) throws Exception {
    super(commandState);
    // The service instance is taken at construction time, and the static destroy in execute's
    // finally releases it.
    this.domainUniqueIdService = DomainUniqueIdService.getInstance(commandState.getConfigStore());
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true,
        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(new CommandOption(ShortLongOption.modelKeys, true,
        "This is an optional field. If this is provided then EIP computation will run "
            + "for only nics. Usage: -mk <L2_MK> . Example: -mk 10000:18:123456"));
  }

  /**
   * Parse command line input.
   *
   * @param args command line input.
   * @throws Exception Parse exception.
   * @throws RuntimeException Parse exception.
   */
  @Override
  protected void init(String[] args) throws Exception {
    // -cid is required; without it only the help text is thrown.
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException(getHelp());
    }
    try {
      customerId = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }

    this.modelKeys = Sets.newHashSet();
    if (cmd.hasOption("mk")) {
      // The -mk value is parsed by CommandUtils.getModelKeys; the help text shows the form
      // 10000:18:123456.
      this.modelKeys.addAll(CommandUtils.getModelKeys(cmd.getOptionValue("mk")));
    }

    // Checked before any session is opened, so a single non-NIC key aborts the whole run.
    for (ModelKey mk : modelKeys) {
      if (!nicOTs.contains(mk.getObjectType())) {
        throw new RuntimeException("Please provide Nic mk: " + mk);
      }
    }

    // current time
    time = Clock.instance().getCurrentTimeMillis();

    // session
    session = SessionFactory.getInstance()
        .getInitTimeSession(commandState.getConfigStore(), commandState.getDataModel(), time);

    // endpoint ip service
    this.eipService = new EndpointIpEntityService(customerId, session, domainUniqueIdService);

    // populate the available l2 mks in this cid.
    if (NullOrEmpty.isTrue(modelKeys)) {
      // Runs only when no -mk was given and queries _canonical keys for each NIC object type in
      // turn.
      for (int ot : nicOTs) {
        final Iterable<ModelKey> l2Mks = session
            .getAllModelKeys(customerId, ObjectType.valueOf(ot), BaseCoreEntity.PropertyName._canonical.name())
            .get();
        if (NullOrEmpty.isFalse(l2Mks)) {
          modelKeys.addAll(Sets.newHashSet(l2Mks));
        }
      }
    }
  }

  /**
   * Execute the nic computation context command.
   *
   * @throws Exception if something goes wrong.
   */
  @Override
  protected void execute() throws Exception {
    try {
      List<SelfDescribingMessageDO> sdms = new ArrayList<>();
      for (ModelKey nicMk : modelKeys) {
        // Null or empty results are skipped, so they add nothing to the delete list.
        List<SelfDescribingMessageDO> retSdms = eipService.processNicBackup(nicMk);
        if (NullOrEmpty.isFalse(retSdms)) {
          sdms.addAll(retSdms);
        }
      }
      // The delete program runs once, after every key has been processed.
      runDelete(sdms);
    } finally {
      DomainUniqueIdService.destroy();
    }
  }

  private void runDelete(List<SelfDescribingMessageDO> sdms) {
    // Start the Delete Entity program
    DeleteEntityProgram program = new DeleteEntityProgram();
    // The program must be started with the command's store type before any message is processed;
    // this still happens when sdms is empty.
    ProgramTestUtils.startProcessorProgram(program, commandState.getStoreType());
    for (SelfDescribingMessageDO sdm : sdms) {
      // Only messages of this type are processed; all others are ignored.
      if ("com.pelvanix.model.inventory.change".equals(sdm.getType())) {
        ProgramTestUtils.runProcess(program, sdm);
      }
    }
  }

  @Override
  public Command getCommand() {
    return Command.nic_eip_computation;
  }

  public static void main(String[] args) throws Exception {
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new NicEipComputation(new CommandState(configStore));
    command.doWork(args);
  }
}
