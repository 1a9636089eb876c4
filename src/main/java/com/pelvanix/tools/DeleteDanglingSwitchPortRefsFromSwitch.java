/*
 * Removes references to switch ports that no longer exist from one Cisco L3 switch device named by
 * a model key. main reads the key and the printOnly or doOp mode, and deleteDanglingRefs loads the
 * device, keeps each switch port reference whose port still loads, and in doOp mode stores the
 * device with only those references. Each lookup reads the clock again, so the device and ports
 * are not read at one shared instant.
 */
package com.pelvanix.tools;

import com.google.common.base.Optional;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.cisco.core.CiscoL3SwitchDevice;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class DeleteDanglingSwitchPortRefsFromSwitch {

    private static final Logger logger  = LoggerUtils.getLogger(DeleteDanglingSwitchPortRefsFromSwitch.class);

    private ConfigStore configStore;

    private ModelKey ciscoL3DeviceMK;

    private boolean       printOnly = true;

    public static void main(String[] args) {
        LogManager.getRootLogger().setLevel(Level.WARN);
        try {
            if (args.length < 2) {
                System.out.println(
                    "Usage : java com.pelvanix.tools.DeleteDanglingSwitchPortRefsFromSwitch <ModelKey> <printOnly|doOp>");
                System.exit(-1);
            }
            DeleteDanglingSwitchPortRefsFromSwitch tool = new DeleteDanglingSwitchPortRefsFromSwitch();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            // The first argument must be a full model key string that ModelKey.create can parse.
            ModelKey modelKey = ModelKey.create(args[0]);

            String opType = args[1];
            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }
            tool.ciscoL3DeviceMK = modelKey;
            tool.deleteDanglingRefs();

            System.out.println("Done");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        System.exit(0);
    }

    private void deleteDanglingRefs() throws Exception {
        Optional<CiscoL3SwitchDevice> l3DeviceOp = ConfigStoreUtils.retrieveCanonicalObject(this.configStore,
            this.ciscoL3DeviceMK, CiscoL3SwitchDevice.class, Clock.instance().getCurrentTimeMillis());

        // A missing device ends the process with status 0, the same as a completed run.
        if (!l3DeviceOp.isPresent()) {
            System.out.println(String.format("\nCiscoL3DeviceSwitch %s does not exist",ciscoL3DeviceMK.getKey()));
            System.exit(0);
        }

        CiscoL3SwitchDevice l3Device = l3DeviceOp.get();
        Set<Reference> validRefs = new HashSet<>();

        // Each reference is checked by loading its SwitchPort at the current time; ones that fail
        // to load are only printed here.
        for (Reference ref : l3Device.getSwitchPorts()) {
            Optional<SwitchPort> spOptional = ConfigStoreUtils.retrieveCanonicalObject(this.configStore,
                ref.getModelKey(), SwitchPort.class, Clock.instance().getCurrentTimeMillis());
            if (spOptional.isPresent()) {
                validRefs.add(ref);
            } else {
                System.out.println(String.format("Removing reference %s %s %s", ref.getModelKey(),
                    ref.getObjectGuid(), ref.getName()));
            }
        }

        // Print-only mode stops after listing removals; doOp replaces the whole switch port set
        // and stores the device even if nothing was removed.
        if (!printOnly) {
            l3Device.setSwitchPorts(validRefs);
            ConfigStoreUtils.store(l3Device.getModelKey(), this.configStore, l3Device,
                BaseCoreEntity.PropertyName._canonical.name(), Clock.instance().getCurrentTimeMillis(), true);
        }

    }

}
