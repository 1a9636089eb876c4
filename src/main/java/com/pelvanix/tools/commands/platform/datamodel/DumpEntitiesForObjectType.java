/*
 * For one customer, prints every stored version of the _canonical, _runtime and _denorm property
 * groups of each entity of the chosen object types. init parses the customer id and object types,
 * caches the model class for each (object type, property group) pair and opens a session. execute
 * lists model keys per type and group and submits one pool task per key. Each task fetches
 * versions through CommandUtils.getVersions and prints them under a lock so concurrent output does
 * not interleave. execute then waits for every task, including failed ones.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity.PropertyName;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.protobufs.ObjectInfo;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.TimeSeriesFilter;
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

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.tuple.Pair;

public class DumpEntitiesForObjectType extends AbstractCommand {

  /**
   * The upper time bound is read once when the class is initialised, so the filter covers versions
   * from time 0 up to that moment.
   */
  private static final TimeSeriesFilter TIME_SERIES_FILTER = CommandUtils.createTsFilter(0, 
      Clock.instance().getCurrentTimeMillis(), 1);
  private int cid;
  private Set<ObjectType> ots = new HashSet<>();
  /**
   * Pairs whose class lookup threw are absent from this map, and processMK silently skips keys for
   * them.
   */
  private Map<Pair<ObjectType, String>, Class> otPropClasName = Maps.newHashMap();
  private ISession session;
  /**
   * FLOW_INFO is skipped only when no -ot option is given; an explicitly requested type is not
   * filtered by this set.
   */
  private static final Set<ObjectType> SKIP_OTS = Sets.newHashSet(ObjectType.FLOW_INFO);
  private static final Set<String> PRINT_PROPS = Sets.newHashSet(PropertyName._canonical.name(),
      PropertyName._runtime.name(), PropertyName._denorm.name());

  public DumpEntitiesForObjectType(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.customerId, true,
        "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
    options.addOption(new CommandOption(ShortLongOption.objectTypes, true,
        "This is a optional parameter. "
        + "Usage -objectTypes <objectType1,objectType2,objectType3>\n"
        + "If this parameter is passed then tool will examine only passed object types, "
        + "otherwise it will run for all the object types"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    if (!cmd.hasOption("cid")) {
      throw new RuntimeException(getHelp());
    }
    try {
      this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
    } catch (Exception e) {
      log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
      throw new RuntimeException(getHelp());
    }
    try {
      if (cmd.hasOption("ot")) {
        String[] otArr = cmd.getOptionValues("ot");
        for (String s : otArr) {
          try {
            // valueOf needs the exact enum name, so a lowercase name fails; this inner catch logs
            // and throws, and the outer catch then logs again and throws its own help exception.
            ObjectType ot = ObjectType.valueOf(s);
            ots.add(ot);
            // A null type info here causes an exception in the loop, which is reported as an
            // invalid object type.
            ObjectInfo typeInfo = commandState.getDataModel().getTypeInfo(ot);
            for (String propertyName : typeInfo.getSupportedPropertyGroupList()) {
              try {
                // A group whose class cannot be resolved is left out of the map, so its entities
                // are never printed.
                Class clazz = ModelObjectMapper.getClassForId(ot.getNumber(), propertyName);
                otPropClasName.put(Pair.of(ot, propertyName), clazz);
              } catch (Exception e) {
                // Do nothing
              }

            }
          } catch (Exception e) {
            log(String.format("Please provide valid ots [%s], ot [%s]",
                cmd.getOptionValue("ot"), s));
            throw new RuntimeException(getHelp());
          }
        }
      } else {
        // Without -ot, types in SKIP_OTS, types with no type info, types with getMetaForCount
        // above 0 and types with no property groups are all skipped.
        Set<ObjectType> allOts = commandState.getDataModel().getAllObjectTypes();
        for (ObjectType ot : allOts) {
          if (SKIP_OTS.contains(ot)) {
            continue;
          }
          ObjectInfo typeInfo = commandState.getDataModel().getTypeInfo(ot);
          if (typeInfo == null) {
            continue;
          } else if (typeInfo.getMetaForCount() > 0 
              || typeInfo.getSupportedPropertyGroupCount() == 0) {
            continue;
          }
          ots.add(ot);
          for (String propertyName : typeInfo.getSupportedPropertyGroupList()) {
            try {
              Class clazz = ModelObjectMapper.getClassForId(ot.getNumber(), propertyName);
              otPropClasName.put(Pair.of(ot, propertyName), clazz);
            } catch (Exception e) {
              // Do nothing
            }
          }

        }
      }
    } catch (Exception e) {
      log(String.format("Please provide valid ot [%s]", cmd.getOptionValue("ot")));
      throw new RuntimeException(getHelp());
    }
    
    // The session is opened at the current time and is used by execute to list model keys.
    session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(), 
        commandState.getDataModel(), Clock.instance().getCurrentTimeMillis());

  }

  @Override
  protected void execute() throws Exception {

    List<ListenableFuture<?>> tasks = Lists.newArrayList();
    for (ObjectType ot : ots) {
      ObjectInfo typeInfo = commandState.getDataModel().getTypeInfo(ot);
      for (String pg : typeInfo.getSupportedPropertyGroupList()) {
        // Only the three groups in PRINT_PROPS are dumped; other groups of the same type are
        // passed over.
        if (!PRINT_PROPS.contains(pg)) {
          continue;
        }
        // Key listing is sequential and blocking, one group at a time; only the per-key printing
        // runs on the pool.
        Iterable<ModelKey> mks = session.getAllModelKeys(cid, ot, pg).get();
         
        if (NullOrEmpty.isTrue(mks)) {
          log(String.format("No modelKeys found for cid=[%d], ot=[%s], property=[%s]",
              cid, ot.toString(), pg));
          continue;
        }
        for (ModelKey mk : mks) {
          // Each task catches its own exceptions and logs the key and group, so one bad entity
          // does not stop the rest.
          tasks.add(commandState.getPool().submit(() -> {
            try {
              processMK(mk, pg);
            } catch (Exception e) {
              log(String.format("Error in printing mk=[%s], pg=[%s]", mk, pg));
            }
          }));
        }

      }
    }
    // successfulAsList waits for all tasks and does not fail as a whole if one of them fails.
    Futures.successfulAsList(tasks).get();
  }

  private void processMK(ModelKey mk, String propertyName) throws Exception {
    Class clazz = otPropClasName.get(Pair.of(ObjectType.valueOf(mk.getObjectType()), propertyName));
    if (clazz == null) {
      return;
    }
        
    Pair<String, Map<Long, String>> headerAndMap = CommandUtils.getVersions(
        commandState.getConfigStore(), mk.getKey(), propertyName, TIME_SERIES_FILTER,
        clazz, null, null, false, false, null);
    // Locking on this keeps a key's header and all its versions together when several tasks print
    // at once.
    synchronized (this) {
      log(headerAndMap.getLeft());
      printDesc(headerAndMap.getRight());

    }
  }
  private void printDesc(Map<Long, String> map) {
    // Pushing every entry and then popping prints them in the reverse of the map's iteration
    // order; for keys iterated as 100 then 200, the 200 entry is printed first.
    Stack<String> stack = new Stack<>();
    for (Entry<Long, String> entry : map.entrySet()) {
      // Each block is headed by the formatted date followed by the raw millisecond value in
      // parentheses.
      stack.push(String.format(
          "-------%s--------\n%s\n---------------",
          String.format("%s (%d)", CommandUtils.getFormatedDate(entry.getKey()), entry.getKey()),
          entry.getValue()));
    }
    while (!stack.empty()) {
      log(stack.pop());
    }
  }
  @Override
  public Command getCommand() {
    return Command.dump_entities_for_ot;
  }
  public static void main(String[] args) throws  Exception {
    ConfigStore configStore = ConfigStoreFactory.getInstance()
        .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
    ICommand command = new DumpEntitiesForObjectType(new CommandState(configStore));
    command.doWork(args);
  }
}
