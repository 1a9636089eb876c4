/*
 * For each selected customer, reads a stored bookmark number and, in parallel on the command pool,
 * looks up one id-association entity per integer from INITIAL_VALUE up to that bookmark, keeping
 * those that reference more than one entity. Each customer's flagged entities are logged, and in
 * doOp mode each is cut down to a single surviving reference: the FlowContext of each other
 * candidate is deleted, the association is stored again, and then ComputeVPCContext is run for
 * that customer. init must run before execute, because it fills cids, mode, the session and the
 * SessionUtils that every lookup task shares.
 */
package com.pelvanix.tools.commands.platform.network;

import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.FlowContext;
import com.pelvanix.model.core.IdAssociationEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.GuidUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.utils.DomainUniqueIdService;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class FixDomainUnqiueIds extends AbstractCommand {

  /**
   * Passed to every session delete and store call made in fix.
   */
  private static final DebugContext ctx = DebugContext.create(FixDomainUnqiueIds.class.getName());
  /**
   * Lower bound of the lookup scan, so values below 100 are never looked up.
   */
  private static final int INITIAL_VALUE = 100;

  private UtilityMode mode;
  /**
   * A HashSet, so a customer listed twice is still processed once; init fills it before execute
   * reads it.
   */
  private final Set<Integer> cids = new HashSet<>();
  private ISession session;
  private SessionUtils sessionUtils;

  /**
   * @param commandState Command state
   */
  public FixDomainUnqiueIds(CommandState commandState) throws Exception {
    super(commandState);
  }

  public FixDomainUnqiueIds(ConfigStore configStore, DataModel dataModel) throws Exception {
    this(new CommandState(configStore));
  }


  @Override
  protected void populateOptions() {
    options.addOption(
        new CommandOption(
            ShortLongOption.customerId,
            true,
            "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(
        new CommandOption(
            ShortLongOption.mode,
            true,
            "Utility mode.It supports two mode.1) print Mode, Usage: -mode print 2) doOP Mode,"
                + " Usage: -mode doOp\nIn print mode, command will only run in read mode.\nIn doOp"
                + " mode, it will make changes in system accordingly."));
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
    // Parse customerId
    try {
      if (cmd.hasOption("cid")) {
        // With -cid only that customer is processed; a non-numeric value throws here and is turned
        // into the help error below.
        cids.add(Integer.parseInt(cmd.getOptionValue("cid")));
      } else {
        // Without -cid every customer returned by the customer store is processed; the call blocks
        // on get, and a failed listing also ends in the help error.
        Iterable<Integer> allCids = commandState.getConfigStore().getCustomerStore()
            .listCustomers().get();
        if (NullOrEmpty.isFalse(allCids)) {
          cids.addAll(Sets.newHashSet(allCids));
        }
      }
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }

    // Parse utility mode
    try {
      // Mode defaults to print, so without -m the run only reads and logs; Enum.valueOf needs the
      // exact constant name, so "doOp" and "print" are case sensitive.
      this.mode =
          cmd.hasOption("m") ? UtilityMode.valueOf(cmd.getOptionValue("m")) : UtilityMode.print;
    } catch (Exception e) {
      log(String.format("Mode type supports only following values: <print|doOp>. Provide "
          + "valid mode option [%s].", cmd.getOptionValue("m")));
      throw new RuntimeException(getHelp());
    }

    // One version-max-time session at the current time, shared through sessionUtils by all pool
    // tasks and used directly by fix.
    session = SessionFactory.getInstance()
        .getVersionMaxTimeSession(commandState.getConfigStore(), commandState.getDataModel(),
            Clock.instance().getCurrentTimeMillis());
    sessionUtils = new SessionUtils(session);
  }

  /**
   * Execute the fix domain unique ids command for every selected customer.
   *
   * @throws Exception if something goes wrong.
   */
  @Override
  protected void execute() throws Exception {
    try {
      // Customers run one after another; execute(int) catches its own failures, so one bad
      // customer does not stop the rest.
      for (int cid : cids) {
        execute(cid);
      }
    } finally {
      // In finally, so the service is destroyed once after all customers even if the loop throws.
      DomainUniqueIdService.destroy();
    }
  }

  private void execute(int cid) {
    try {
      String bookmark = commandState.getConfigStore().getKeyValStore()
          .get(cid, DomainUniqueIdService.getBookmarkKey(cid)).get();
      // A missing or empty bookmark means there is nothing to scan for this customer.
      if (NullOrEmpty.isTrue(bookmark)) {
        log("Do Nothing :: Unique Id Bookmark not found for cid: " + cid);
        return;
      }

      // find the problematic association entities.
      Map<String, IdAssociationEntity> toBeFixed = new ConcurrentHashMap<>();
      // A non-numeric bookmark throws here and is logged by the outer catch; a bookmark below 100
      // makes the loop run zero times, which then logs that nothing was found.
      int value = Integer.parseInt(bookmark.trim());
      List<ListenableFuture<?>> tasks = new ArrayList<>();
      for (int i = INITIAL_VALUE; i <= value; i++) {
        // Each integer is cast to a char to build the guid; for example bookmark "102" gives three
        // lookups, for 100, 101 and 102.
        final String shortIpGuid = GuidUtils.getShortIpAssociationGuid(((char) i));
        // Each lookup is its own pool task, which is why toBeFixed is a ConcurrentHashMap.
        tasks.add(commandState.getPool().submit(() -> {
          try {
            IdAssociationEntity associationEntity = sessionUtils
                .<IdAssociationEntity>get(cid, shortIpGuid, ObjectType.ID_TO_ID_ASSOCIATION, BaseCoreEntity.PropertyName._canonical.name()).get();
            // Only entities with two or more associated references are recorded; null entities and
            // those with zero or one reference are skipped.
            if (associationEntity != null && NullOrEmpty.isFalse(associationEntity.getAssociatedEntities())
                && associationEntity.getAssociatedEntities().size() > 1) {
              toBeFixed.putIfAbsent(shortIpGuid, associationEntity);
            }
          } catch (Exception e1) {
            // A failed lookup is logged and the task still completes normally.
            log(String.format("Error in fetching IdAssociationEntity for guid=%s and cid=%d",
                shortIpGuid, cid));
          }
        }));
      }

      // Wait for all lookups to finish
      Futures.successfulAsList(tasks).get();

      if (NullOrEmpty.isTrue(toBeFixed)) {
        log("Do Nothing :: No problematic domain unique ids found for cid: " + cid);
        return;
      }

      log("Domain Ids to be fixed for cid: " + cid);
      for (Map.Entry<String, IdAssociationEntity> e: toBeFixed.entrySet()) {
        log(String.format("Guid: %s, ModelKey: %s, Number of associated domains %d",
            e.getKey(), e.getValue().getModelKey(), e.getValue().getAssociatedEntities().size()));
      }

      // In print mode the run stops after logging.
      if (mode == UtilityMode.doOp) {
        fix(cid, toBeFixed);
        // Recomputation runs only after every flagged entity has been handled by fix.
        computeDomains(cid);
      }
    } catch (Exception e) {
      log("Error in fixing domain unique id for cid: " + cid);
    }
  }

  private void computeDomains(int cid) throws Exception {
    // Runs ComputeVPCContext with the same command state, passing this customer as its -cid
    // argument.
    ComputeVPCContext command = new ComputeVPCContext(commandState);
    command.doWork(new String[]{"-cid", String.valueOf(cid)});
  }

  private void fix(int cid, Map<String, IdAssociationEntity> toBeFixed) {
    for (Map.Entry<String, IdAssociationEntity> e : toBeFixed.entrySet()) {
      try {
        IdAssociationEntity associationEntity = e.getValue();
        Set<Reference> associatedEntities = associationEntity.getAssociatedEntities();
        // Ordered by object id, so the first key kept later has the lowest object id; keys with
        // equal object ids collapse into one entry.
        Set<ModelKey> candidates = new TreeSet<>(Comparator.comparing(ModelKey::getObjectId));
        for (Reference r: associatedEntities) {
          // References whose entity no longer exists are dropped from the candidates.
          if (sessionUtils.checkEntityExistence(r)) {
            candidates.add(r.getModelKey());
          }
        }

        // With exactly one live candidate, the association is reset to point only at it.
        if (candidates.size() == 1) {
          associationEntity.setAssociatedEntities(Reference.toReferences(candidates));
        } else {
          // REMOVE EXTRA RELATIONS
          ModelKey retained = null;
          int count = 0;
          // The first candidate is kept and the FlowContext of each other candidate is deleted;
          // for example, object ids 5, 9 and 12 keep 5 and delete 9 and 12.
          for (ModelKey mk : candidates) {
            if (count == 0) {
              retained = mk;
            } else {
              try {
                FlowContext flowContext = session.<FlowContext>get(mk,
                        BaseCoreEntity.PropertyName._canonical.name()).get();
                if (flowContext != null) {
                  session.delete(flowContext, BaseCoreEntity.PropertyName._canonical.name(), ctx);
                }
              } catch (Exception ex1) {
                // A failed delete is logged and the remaining candidates are still processed.
                log("Error in deleting domain: " + mk);
              }
            }
            count++;
          }

          // Fix the relation now
          if (retained != null) {
            associationEntity
                .setAssociatedEntities(Sets.newHashSet(new Reference(retained)));
          }
        }

        // store the fixed relation
        session.store(cid, BaseCoreEntity.PropertyName._canonical.name(), associationEntity, ctx);
      } catch (Exception ex) {
        // A failure on one entry is logged and the loop moves on to the next.
        log("Error in fixing associated entity: " + e.getKey());
      }
    }
  }

  @Override
  public Command getCommand() {
    return Command.fix_domain_unique_ids;
  }

  public static void main(String[] args) throws Exception {
    // Root logging is set to INFO so the log lines written by the command are shown.
    LogManager.getRootLogger().setLevel(Level.INFO);
    ConfigStore configStore =
        ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new FixDomainUnqiueIds(new CommandState(configStore));
    command.doWork(args);
    System.out.println("[All DONE]");
    System.exit(0);
  }
}
