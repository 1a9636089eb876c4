/*
 * Removes layer-2 networks, either the one named by a model key or every network of a given type
 * for every customer. For each network it deletes the device L2 switches the network references in
 * all their property groups, clears the network reference on each numbered network interface that
 * points at it, and finally deletes the network itself. deleteNetwork builds a fresh instance for
 * each network and must call populateEntitiesToUpdateOrDelete before updateOrDelete, because the
 * latter works only from the key sets the former fills. Any mode other than "doOp" prints the same
 * steps without writing to the store.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Layer2Network;
import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class DeleteLayer2Network {
    private static final Logger logger = LoggerUtils.getLogger(DeleteLayer2Network.class);

    private ConfigStore configStore;
    private DataModel dataModel;
    /**
     * Key of the network being removed; interface references are compared against it before they
     * are cleared.
     */
    private ModelKey l2n;
    /**
     * May contain null for a null reference in the network's set; updateOrDelete skips null keys.
     */
    private Set<ModelKey> deviceL2Switches = new HashSet<>();
    private Set<ModelKey> interfacesToUpdate = new HashSet<>();
    private boolean printOnly = true;

    public DeleteLayer2Network(ConfigStore configStore, DataModel dataModel,
                               ModelKey l2n, boolean printOnly) {
        this.configStore = configStore;
        this.dataModel = dataModel;
        this.l2n = l2n;
        this.printOnly = printOnly;
    }

    private void populateEntitiesToUpdateOrDelete() throws Exception {
        Optional<Layer2Network> layer2NetworkOp =
                ConfigStoreUtils.retrieveCanonicalObject(configStore, l2n, Layer2Network.class, Clock.instance().getCurrentTimeMillis());
        if (layer2NetworkOp.isPresent()) {
            Layer2Network layer2Network = layer2NetworkOp.get();
            deviceL2Switches.addAll(modelKeys(layer2Network.getDeviceL2Switches()));
            interfacesToUpdate.addAll(modelKeys(layer2Network.getNumberedNetworkInterfaces()));
        } else {
            System.out.println(String.format("\nLayer2Network %s does not exist", l2n.getKey()));
            // A missing network ends the whole process with status 0, so in type mode any
            // remaining networks and customers are not processed.
            System.exit(0);
        }
    }

    /**
     * Order: the switches are deleted first, then the interfaces are detached, and the network is
     * deleted last, all at the same timestamp.
     */
    private void updateOrDelete() throws Exception {
        long time = Clock.instance().getCurrentTimeMillis();

        for (ModelKey mk : deviceL2Switches) {
            if (mk != null) {
                deleteModelKeys(time, mk);

                System.out.println("\n");
            }
        }

        for (ModelKey mk : interfacesToUpdate) {
            if (mk != null) {
                updateNumberedNetworkInterface(time, mk, l2n);
            }
        }

        System.out.println("\n");
        
        deleteModelKeys(time, l2n);
    }

    private void updateNumberedNetworkInterface(long time, ModelKey mk, ModelKey l2n) throws Exception {
        Optional<NumberedNetworkInterface> nniOp = ConfigStoreUtils.retrieveCanonicalObject(configStore, mk, NumberedNetworkInterface.class,
                time);
        if (nniOp.isPresent()) {
            NumberedNetworkInterface nni = nniOp.get();
            Reference nniL2Ref = nni.getLayer2Network();
            // An interface that already has no network reference has nothing to detach.
            if(nniL2Ref == null) {
                logger.warn("L2 Network ref already NULL for Numbered Network Interface {}. Nothing to update.",mk.getKey());
                return;
            }
            ModelKey nniL2RefModelKey = nniL2Ref.getModelKey();
            // An interface pointing at a different network is left unchanged and only a warning is
            // logged.
            if (!l2n.equals(nniL2RefModelKey)) {
                logger.warn("Numbered Network Interface {} network reference {} does not match {}",
                        mk.getKey(),
                        nniL2RefModelKey.getKey(),
                        l2n.getKey());
            } else {
                System.out.println(String.format("Removing L2 Network reference from Numbered network Interface %s",
                        mk.getKey()));

                // The reference is cleared in memory in both modes, but it is stored only when not
                // in print mode.
                nni.setLayer2Network(null);
                if (!printOnly) {
                    ConfigStoreUtils.store(mk, configStore,
                            nni, BaseCoreEntity.PropertyName._canonical.name(), time, false);
                }
            }
        } else {
            logger.warn("Numbered Network Interface {} does not exist", mk.getKey());
        }
    }

    private void deleteModelKeys(long time, ModelKey mk) throws Exception {
        // The property groups come from the data model for the key's object type, and each group
        // is deleted at the given time; every group is printed even in print mode.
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

    /**
     * Returns a lazy Guava view that maps each reference to its model key, and a null reference to
     * null; the callers' addAll copies the keys into the sets.
     */
    private Collection<? extends ModelKey> modelKeys(Set<Reference> routerInterfaceSet) {
        return Collections2.transform(routerInterfaceSet,new Function<Reference, ModelKey>() {
            @Nullable
            @Override
            public ModelKey apply(@Nullable Reference input) {
                if(input != null) {
                    return input.getModelKey();
                } else {
                    return null;
                }
            }
        });
    }

    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.WARN);

        try {
            if (args.length < 2) {
                // Needs a target (a model key or a type name) and a mode; fewer than two arguments
                // exits with status -1.
                System.out.println("Usage : java com.pelvanix.tools.upgrade.DeleteLayer2Network <ModelKey>|VXLAN|VLAN|NATIVE <printOnly|doOp>");
                System.exit(-1);
            }
            ObjectType ot = null;
            ModelKey modelKey = null;
            // Type names are matched ignoring case; any other first argument is parsed as a model
            // key, so exactly one of ot and modelKey ends up set.
            if(args[0].equalsIgnoreCase("VXLAN")) {
                ot = ObjectType.VXLAN_L2_NETWORK;
            } else if(args[0].equalsIgnoreCase("VLAN")) {
                ot = ObjectType.VLAN_L2_NETWORK;
            } else if(args[0].equalsIgnoreCase("NATIVE")) {
                ot = ObjectType.NATIVE_L2_NETWORK;
            } else {
                modelKey = ModelKey.create(args[0]);
            }


            ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(cfgStoreType);
            DataModel dataModel = DataModelFactory.createFromResources();

            String opType = args[1];

            if(modelKey != null) {
                deleteNetwork(modelKey, configStore, dataModel, opType);
            } else if(ot != null) {
                try {
                    Iterable<Integer> cutomerIds = configStore.getCustomerStore().listCustomers().get();
                    for(int customerId : cutomerIds) {
                        logger.info("Deleting all networks of type {} for customer {}", ot, customerId);
                        // Lists the canonical keys of this type as of now for one customer; each
                        // network found is then removed through its own tool instance.
                        Iterable<ModelKey.WithTime> modelKeys = ConfigStoreUtils.retrieveAllIdsAt(
                                configStore,
                                BaseCoreEntity.PropertyName._canonical.name(),
                                ot.getNumber(),
                                Clock.instance().getCurrentTimeMillis(),
                                customerId).get();
                        for(ModelKey.WithTime mk : modelKeys) {
                            logger.info("Deleting Network {}", mk.getModelKey());
                            deleteNetwork(mk.getModelKey(), configStore, dataModel, opType);
                        }
                    }
                } catch(Exception ex) {
                    // Rethrows as unchecked; the outer catch prints it and the process exits
                    // with a non-zero status.
                    Throwables.propagate(ex);
                }
            }


        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }

        System.exit(0);
    }

    private static void deleteNetwork(ModelKey modelKey, ConfigStore configStore, DataModel dataModel, String opType) throws Exception {
        // printOnly is the inverse of the mode check, so only "doOp" (ignoring case) writes. A new
        // instance per network keeps the switch and interface sets from carrying over between
        // networks.
        DeleteLayer2Network tool = new DeleteLayer2Network(configStore, dataModel, modelKey,
                    !opType.equalsIgnoreCase("doOp"));

        tool.populateEntitiesToUpdateOrDelete();

        System.out.println("Total # of Numbered Network Interfaces to update " + tool.interfacesToUpdate.size());
        System.out.println("Total # of dl2s to delete " + tool.deviceL2Switches.size());

        System.out.println("\n");

        tool.updateOrDelete();

        System.out.println("\n");
        // This message is printed in print mode as well, even though nothing was deleted.
        System.out.println( "Successfully deleted l2 " + tool.l2n.getKey());
    }
}
