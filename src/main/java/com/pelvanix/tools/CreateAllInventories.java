/*
 * Command-line tool that, for one customer, finds every manager entity of each manager type named
 * in the inventory message mapping. For each manager it asks InventoryCreatorTool for an inventory
 * of each related object type, then links each returned inventory to its manager through
 * AddInventoryReferenceInManager. The main method parses options, builds a PSQL-backed config
 * store, data model and session at the current time, and hands the customer id to execute. The
 * mode is passed to the creator as an operation name, so print mode still walks every manager and
 * every type pair.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelConstants;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.session.SessionUtils;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class CreateAllInventories
{
    /**
     * Option names for the command line: cid is required, and m is optional and defaults to print
     * mode in process.
     */
    private static final String CUSTOMER_ID = "cid";
    private static final String MODE = "m";
    private final ISession session;
    private final SessionUtils sessionUtils;
    private final DataModel dataModel;
    private final UtilityMode mode;
    private static final ObjectType managerObjectType = ObjectType.MANAGER;

    public CreateAllInventories(final ISession session,
                                final DataModel dataModel,
                                final UtilityMode mode)
    {
        this.session = session;
        this.dataModel = dataModel;
        this.mode = mode;
        this.sessionUtils = new SessionUtils(session);
    }

    public static void main(String[] args) throws Exception
    {
        // Logging is switched off entirely, so only the tool's own console lines appear.
        LogManager.getRootLogger().setLevel(Level.OFF);
        final Options options = new Options();
        options.addOption(CUSTOMER_ID, true, "Inventory model key");
        options.addOption(MODE, true, "Operational mode. Default value is print. Supported values are print|doOp");
        final CommandLine cmd = new DefaultParser().parse(options, args);
        // Nothing can run without a customer id, so help is printed and the process exits with
        // status 1.
        if (!cmd.hasOption(CUSTOMER_ID)) {
            new HelpFormatter().printHelp("CreateAllInventories", options);
            System.exit(1);
        }
        process(cmd);
        System.exit(0);
    }

    private static void process(@Nonnull CommandLine cmd) throws Exception
    {
        final int customerId = Integer.parseInt(cmd.getOptionValue(CUSTOMER_ID));
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        final DataModel dataModel = DataModelFactory.createFromResources();
        long time = Clock.instance().getCurrentTimeMillis();
        ISession session = SessionFactory.getInstance().getSession(configStore, dataModel, time, ISession.SessionStorePolicy.SESSION_TIME);
        UtilityMode mode = cmd.hasOption(MODE) ? UtilityMode.valueOf(cmd.getOptionValue(MODE)) : UtilityMode.print;
        final CreateAllInventories tool = new CreateAllInventories(session, dataModel, mode);
        tool.execute(customerId);
    }


    public void execute(final int customerId) {
        // Groups inventory message types by the manager type that owns them. Each mapping entry
        // gives an object type and an entity type string; the string is mapped to a manager
        // ObjectType name, and the pair of the data model's inventory type and the object type is
        // added to that manager's set. Entries with the same manager type share one set, and
        // repeated pairs collapse into one.
        Map<ObjectType, Set<Pair<ObjectType, ObjectType>>> managerToInvEntities = Maps.newHashMap();
        for (Map.Entry<String, Pair<ObjectType, String>> entry : ModelConstants.inventoryMessageObjectType.entrySet()) {
            Pair<ObjectType, String> pair = entry.getValue();
            ObjectType ot = pair.getKey();
            String entityType = pair.getRight();
            ObjectType mOT = ObjectType.valueOf(ModelObjectMapper.mapObjectType(entityType));
            if (!managerToInvEntities.containsKey(mOT)) {
                managerToInvEntities.put(mOT, Sets.newHashSet());
            }
            ObjectType iot = dataModel.getInventoryType(ot);
            managerToInvEntities.get(mOT).add(Pair.of(iot, ot));
        }
        // The mode becomes the last argument to InventoryCreatorTool: doOp maps to
        // CreateInventory, and any other mode maps to OnlyPrint.
        final String type = mode == UtilityMode.doOp ? "CreateInventory" : "OnlyPrint";
        for (Map.Entry<ObjectType, Set<Pair<ObjectType, ObjectType>>> entry : managerToInvEntities.entrySet()) {
            ObjectType mOT = entry.getKey();
            Iterable<ModelKey> managerMKs;
            // If listing the managers of one type fails, execute returns, so manager types later
            // in the hash map's iteration order are not processed either.
            try {
                managerMKs = session.getAllModelKeys(customerId, mOT, BaseCoreEntity.PropertyName._canonical.name()).get();
            } catch (Exception e) {
                System.out.println(String.format("ERROR: Unable to fetch manager for managerObjectType %s\nException: %s", mOT, Throwables.getStackTraceAsString(e)));
                return;
            }
            // One creator and one reference tool are built per manager type and reused for all of
            // its managers.
            final InventoryCreatorTool inventoryCreatorTool = new InventoryCreatorTool(session.getConfigStore(), dataModel);
            AddInventoryReferenceInManager refTool = new AddInventoryReferenceInManager(session);
            for (final ModelKey managerModelKey : managerMKs) {
                String managerId;
                try {
                    // The manager's _name property is the id passed to the creator. A failed read
                    // skips only this manager, and a null or empty name is skipped with a warning.
                    managerId = session.<String>retrieve(managerModelKey, BaseCoreEntity.PropertyName._name.name()).get();
                } catch (Exception e) {
                    System.out.println(String.format("ERROR: Unable to fetch managerId for managerModelKey %s\nException: %s", managerModelKey, Throwables.getStackTraceAsString(e)));
                    continue;
                }
                if (NullOrEmpty.isTrue(managerId)) {
                    System.out.println(String.format("WARN: ManagerName is null for managerMK %s", managerModelKey));
                    continue;
                }
                Set<Pair<ObjectType, ObjectType>> pairs = entry.getValue();
                for (final Pair<ObjectType, ObjectType> pair : pairs) {
                    final ObjectType objectType = pair.getRight();
                    // Only the object type, the pair's right element, goes to the creator. It is
                    // passed with the customer id, manager type, manager id and operation name,
                    // all as strings in that positional order.
                    final ModelKey inventoryModelKey = inventoryCreatorTool.execute(new String[]{String.valueOf(customerId),
                                                                                    objectType.toString(),
                                                                                    mOT.toString(),
                                                                                    managerId,
                                                                                    type});
                    // A null key leaves nothing to link, so the reference step runs only for a
                    // non-null key, in either mode.
                    if (inventoryModelKey == null) {
                        System.out.println(String.format("ERROR: Inventory MK is null for objectType %s, managerObjectType %s, managerId %s",
                                objectType, mOT, managerId));
                        continue;
                    }
                    refTool.execute(inventoryModelKey, managerModelKey);
                }
            }
        }
    }
}
