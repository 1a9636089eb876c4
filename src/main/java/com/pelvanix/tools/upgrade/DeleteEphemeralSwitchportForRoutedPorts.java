/*
 * For every customer in the store, finds ephemeral switch ports whose object GUID contains
 * "RoutedPort", removes each port's reference from every L2 switch the port lists, and then
 * deletes the port in each property group the data model supports for its type. main builds an
 * instance, sets its store, data model and mode fields directly, and calls runTool. runTool clears
 * and refills the shared portsToDelete set for each customer before updateOrDelete uses it, so the
 * set only ever holds one customer's ports. Unless the mode argument is "doOp", the same steps are
 * printed but nothing is written to the store.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.ISwitchPortBase;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchData;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class DeleteEphemeralSwitchportForRoutedPorts {
    private static final Logger logger = LoggerUtils.getLogger(DeleteLayer2Network.class);

    private ConfigStore configStore;
    private DataModel dataModel;
    /**
     * Ports selected for the current customer; filled by populateEntitiesToDelete and read by
     * updateOrDelete.
     */
    private Set<SwitchPort> portsToDelete = new HashSet<>();
    /**
     * Stays true for any mode argument other than "doOp" (matched ignoring case), so a mistyped
     * mode only prints.
     */
    private boolean printOnly = true;

    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.WARN);

        try {
            // No mode argument prints usage and exits with status -1 before the store is opened.
            if (args.length < 1) {
                System.out.println("Usage : java com.pelvanix.tools.upgrade.DeleteEphemeralSwitchportForRoutedPorts <printOnly|doOp>");
                System.exit(-1);
            }

            DeleteEphemeralSwitchportForRoutedPorts tool = new DeleteEphemeralSwitchportForRoutedPorts();
            ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(cfgStoreType);
            tool.dataModel = DataModelFactory.createFromResources();

            String opType = args[0];
            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }

            tool.runTool();
        } catch (Exception e) {
            // An exception ends the run early; it is printed and the process exits with status -1.
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }

        System.exit(0);
    }

    private void runTool() throws Exception {
        // get() blocks on the customer listing; each customer is handled in turn, and an exception
        // for one customer ends the whole run.
        for (Integer cid : configStore.getCustomerStore().listCustomers().get()) {
            System.out.println("\nRunning tool for customer " + cid);

            // ports are collected per customer
            portsToDelete.clear();
            populateEntitiesToDelete(cid);

            System.out.println("Total # of Ephemeral Ports to Delete " + portsToDelete.size());
            System.out.println("\n");

            updateOrDelete(cid);
            
            System.out.println("Finished Running tool for customer " + cid);
        }
    }

    private void populateEntitiesToDelete(Integer cid) throws Exception {
        Iterable<SwitchPort> allSps = ConfigStoreUtils.retrieveAllLatest(configStore,
                BaseCoreEntity.PropertyName._canonical.name(),
                ObjectType.SWITCH_PORT.getNumber(),
                SwitchPort.class,
                cid);
        for (SwitchPort sp : allSps) {
            // Both conditions must hold. Example: an EPHEMERAL port whose GUID contains
            // "RoutedPort" is selected, while a port with the same GUID and any other type is
            // skipped.
            if (ISwitchPortBase.SwitchPortType.EPHEMERAL.equals(sp.getSwitchPortType())) {
                if (sp.getObjectGuid().contains("RoutedPort")) {
                    portsToDelete.add(sp);
                }
            }
        }
    }

    private void updateOrDelete(Integer cid) throws Exception {
        // One timestamp is used for every switch update and port deletion for this customer.
        long time = Clock.instance().getCurrentTimeMillis();

        for (SwitchPort sp : portsToDelete) {
            System.out.println("Deleting Port " + sp.getObjectGuid());

            Set<Reference> dl2switches = sp.getDeviceL2Switches();
            // A missing or empty reference set is replaced by an empty one, so no switch is
            // updated but the port itself is still deleted below.
            if (NullOrEmpty.isTrue(dl2switches)) {
                System.out.println("No Device L2 Switch References within this port");
                dl2switches = new HashSet<>();
            }

            for (Reference dl2switchRef : dl2switches) {
                // Each switch is read at the current clock time rather than at the timestamp used
                // for the writes.
                Optional<SwitchData> switchDataOptional = ConfigStoreUtils.retrieveCanonicalObject(
                        configStore, dl2switchRef.getModelKey(), SwitchData.class, Clock.instance().getCurrentTimeMillis());

                if (switchDataOptional.isPresent()) {
                    SwitchData switchData = switchDataOptional.get();
                    
                    int beforeCount = switchData.getSwitchPortBases().size();
                    String beforeMsg = String.format("Before Removing port reference from %s ref count %s", switchData.getObjectGuid(), beforeCount);
                    System.out.println(beforeMsg);
                    
                    // Relies on a canonical reference rebuilt from the port being equal to the one
                    // stored in the switch's set.
                    switchData.getSwitchPortBases().remove(Reference.createCanonicalRef(sp));

                    int afterCount = switchData.getSwitchPortBases().size();
                    String afterMsg = String.format("After Removing port reference from %s ref count %s", switchData.getObjectGuid(), afterCount);
                    System.out.println(afterMsg);
                    
                    // Expects exactly one entry to be removed. Example: 5 before and 5 after means
                    // the reference was not found. This only prints a warning, and the switch is
                    // still stored below in doOp mode.
                    if ((beforeCount != (afterCount + 1))) {
                        System.out.println("!!!!!!!! WARN - Unexpected before and after count !!!!!!!!!");
                    }

                    // In print mode the in-memory change to the switch is simply discarded.
                    if (!printOnly) {
                        ConfigStoreUtils.store(switchData.getModelKey(), configStore,
                                switchData, BaseCoreEntity.PropertyName._canonical.name(), time, false);
                    }
                }
            }
            
            // The port is deleted only after all of its switches have been handled.
            deleteModelKeys(time, sp.getModelKey());
            System.out.println("Finished Deleting Port " + sp.getObjectGuid());
            System.out.println("\n\n");
        }
    }

    private void deleteModelKeys(long time, ModelKey mk) throws Exception {
        // The property groups come from the data model for the key's object type, and each group
        // is deleted separately; every group is printed in either mode.
        List<String> propertyGroups = Lists.newArrayList(dataModel.getSupportedPropertyGroups(ObjectType.valueOf(mk.getObjectType())));
        for (String propertyGroup : propertyGroups) {
            System.out.println(String.format("Deleting entity with model key %s type %s property group %s",
                    mk.getKey(), ObjectType.valueOf(mk.getObjectType()).name(), propertyGroup));

            if (!printOnly) {
                ConfigStoreUtils.delete(mk.getCustomerId(), configStore,
                        mk, propertyGroup, time, true);
            }
        }
    }
}
