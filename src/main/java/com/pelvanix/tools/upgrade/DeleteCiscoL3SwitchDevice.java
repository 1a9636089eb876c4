/*
 * Deletes a CiscoL3SwitchDevice and the entities reachable from it, or only prints what would be
 * deleted. main reads a model key and a mode. populateEntitiesToDelete follows the device to its
 * switch ports, router device and device switch, then to logical routers, router interfaces,
 * device L2 switches and the routes of each logical router, collecting their model keys into the
 * instance sets. delete then removes every supported property group of each key, children before
 * parents. populateEntitiesToDelete must run first because delete reads only those sets and keys.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.cisco.core.CiscoL3SwitchDevice;
import com.pelvanix.model.core.DeviceSwitch;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.routing.LogicalRouter;
import com.pelvanix.model.core.routing.RouterDevice;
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

/**
 * Tool to delete a CiscoL3SwitchDevice and all dependent objects.
 */
public class DeleteCiscoL3SwitchDevice {
    private static final Logger logger = LoggerUtils.getLogger(DeleteCiscoL3SwitchDevice.class);
    private ConfigStore configStore;
    private DataModel dataModel;

    private ModelKey ciscoL3DeviceMK;
    private ModelKey routerDeviceMK;
    private ModelKey deviceSwitchMK;
    private Set<ModelKey> switchPortsMK = new HashSet<>();
    private Set<ModelKey> logicalRoutersMK = new HashSet<>();
    private Set<ModelKey> routerInterfacesMK = new HashSet<>();
    private Set<ModelKey> deviceL2SwitchesMK = new HashSet<>();
    private Set<ModelKey> routesMK = new HashSet<>();
    /**
     * Defaults to a dry run; only a second argument equal to doOp, in any letter case, turns on
     * real deletes.
     */
    private boolean printOnly = true;

    public static void main(String args[]) {

        // Work around for logger spammyness in tools
        LogManager.getRootLogger().setLevel(Level.WARN);

        try {
            // Fewer than two arguments prints usage and exits with -1 before any store is opened.
            if (args.length < 2) {
                System.out.println("Usage : java com.pelvanix.tools.upgrade.DeleteCiscoL3SwitchDevice <ModelKey> <printOnly|doOp>");
                System.exit(-1);
            }
            DeleteCiscoL3SwitchDevice tool = new DeleteCiscoL3SwitchDevice();
            ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(cfgStoreType);
            tool.dataModel = DataModelFactory.createFromResources();
            ModelKey modelKey = ModelKey.create(args[0]);
            String opType = args[1];
            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }
            tool.ciscoL3DeviceMK = modelKey;
            tool.populateEntitiesToDelete();
            System.out.println("Total # of Routes to delete " + tool.routesMK.size());
            System.out.println("Total # of Logical Routers to delete " + tool.logicalRoutersMK.size());
            System.out.println("Total # of Router Interfaces to delete " + tool.routerInterfacesMK.size());
            System.out.println("Total # of DeviceL2Switches to delete " + tool.deviceL2SwitchesMK.size());
            System.out.println("Total # of SwitchPorts to delete " + tool.switchPortsMK.size());
            System.out.println("\n");
            tool.delete();
            System.out.println("\n");
            System.out.println("Successfully deleted CiscoL3SwitchDevice " + tool.ciscoL3DeviceMK.getKey());
        } catch (Exception ex) {
            // Any exception prints its message and stack trace and exits with -1. This includes
            // one thrown when a device lacks a router device or device switch reference.
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            System.exit(-1);
        }
        System.exit(0);
    }

    /**
     * simple validator that CiscoL3SwitchDevice exists and then traverse through switchPorts logicalRouterInterfaces
     * logicalRoutes deviceL2Switches and populates the lists for deletion
     *
     * @throws Exception
     */
    private void populateEntitiesToDelete() throws Exception {

        // Each lookup reads the canonical object as of the current clock time, read afresh for
        // every call.
        Optional<CiscoL3SwitchDevice> l3DeviceOp = ConfigStoreUtils.retrieveCanonicalObject(configStore, ciscoL3DeviceMK, CiscoL3SwitchDevice.class, Clock.instance().getCurrentTimeMillis());

        // A missing device ends the process with status 0 here, so main never reaches delete or
        // its success line.
        if (!l3DeviceOp.isPresent()) {
            System.out.println(String.format("\nCiscoL3DeviceSwitch %s does not exist", ciscoL3DeviceMK.getKey()));
            System.exit(0);
        }

        CiscoL3SwitchDevice l3Device = l3DeviceOp.get();

        // Both references are read without a null check, so the device must have a router device
        // and a device switch; otherwise the call throws and main exits with -1.
        routerDeviceMK = l3Device.getRouterDevice().getModelKey();
        deviceSwitchMK = l3Device.getDeviceSwitch().getModelKey();

        switchPortsMK.addAll(modelKeys(l3Device.getSwitchPorts()));

        // If the router device cannot be read, its key is still deleted, but no logical routers or
        // interfaces are gathered from it.
        Optional<RouterDevice> routerDeviceOptional = ConfigStoreUtils.retrieveCanonicalObject(configStore, routerDeviceMK, RouterDevice.class, Clock.instance().getCurrentTimeMillis());
        if (routerDeviceOptional.isPresent()) {
            RouterDevice routerDevice = routerDeviceOptional.get();
            logicalRoutersMK.addAll(modelKeys(routerDevice.getLogicalRouters()));
            routerInterfacesMK.addAll(modelKeys(routerDevice.getRouterInterfaces()));
        }

        Optional<DeviceSwitch> deviceSwitchOptional = ConfigStoreUtils.retrieveCanonicalObject(configStore, deviceSwitchMK, DeviceSwitch.class, Clock.instance().getCurrentTimeMillis());
        if (deviceSwitchOptional.isPresent()) {
            DeviceSwitch deviceSwitch = deviceSwitchOptional.get();
            deviceL2SwitchesMK.addAll(modelKeys(deviceSwitch.getDeviceL2Switches()));
        }

        // Routes are reached through logical routers, so this loop needs logicalRoutersMK already
        // filled by the router-device step above.
        for (ModelKey logicalRouterMK : logicalRoutersMK) {
            Optional<LogicalRouter> logicalRouterOptional = ConfigStoreUtils.retrieveCanonicalObject(configStore, logicalRouterMK, LogicalRouter.class, Clock.instance().getCurrentTimeMillis());
            if (logicalRouterOptional.isPresent()) {
                LogicalRouter logicalRouter = logicalRouterOptional.get();
                routesMK.addAll(modelKeys(logicalRouter.getRoutes()));
            }
        }
    }

    /**
     * this is top level traversal for removing the CiscoL3SwitchDevice and entire children tree.
     * @throws Exception
     */
    private void delete() throws Exception {
        // All deletes share one timestamp. Routes go first, then logical routers, router
        // interfaces, L2 switches and switch ports, then the device switch and router device, and
        // the L3 device last, so each parent is deleted after its children.
        long time = Clock.instance().getCurrentTimeMillis();
        delete(time, routesMK);
        delete(time, logicalRoutersMK);
        delete(time, routerInterfacesMK);
        delete(time, deviceL2SwitchesMK);
        delete(time, switchPortsMK);
        delete(time, deviceSwitchMK);
        delete(time, routerDeviceMK);
        delete(time, ciscoL3DeviceMK);
    }

    private void delete(long time, Set<ModelKey> modelKeys) throws Exception {
        for (ModelKey mk : modelKeys) {
            delete(time, mk);
        }
    }

    private void delete(long time, ModelKey modelKey) throws Exception {
        // Skips any null entries that modelKeys put into the sets.
        if (modelKey != null) {
            deleteModelKeys(time, modelKey);
            System.out.println("\n");
        }
    }

    private void deleteModelKeys(long time, ModelKey mk) throws Exception {
        // An object type can have several property groups; each one is printed and, unless
        // printOnly is set, deleted for the key's customer at the shared time.
        List<String> propertyGroups = Lists.newArrayList(dataModel.getSupportedPropertyGroups(ObjectType.valueOf(mk.getObjectType())));
        // An empty group list runs the loop zero times, so nothing is deleted for that key.
        for (String propertyGroup : propertyGroups) {
            System.out.println(String.format("Deleting entity with model key %s type %s property group %s",
                    mk.getKey(), ObjectType.valueOf(mk.getObjectType()).name(), propertyGroup));
            if (!printOnly) {
                ConfigStoreUtils.delete(mk.getCustomerId(), configStore, mk, propertyGroup, time, true);
            }
        }
    }

    /**
     * Maps each reference to its model key, and a null reference gives null.
     * Collections2.transform returns a lazy view, and addAll at each caller copies it into the set
     * at once.
     */
    private Collection<? extends ModelKey> modelKeys(Set<Reference> routerInterfaceSet) {
        return Collections2.transform(routerInterfaceSet, new Function<Reference, ModelKey>() {
            @Nullable
            @Override
            public ModelKey apply(@Nullable Reference input) {
                if (input != null) {
                    return input.getModelKey();
                }
                return null;
            }
        });
    }
}
