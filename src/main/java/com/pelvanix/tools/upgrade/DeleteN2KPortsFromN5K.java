/*
 * Scans every customer's Cisco N5K devices and drops from each device's switch-port list any port
 * whose own device reference points somewhere other than that device. main builds the tool against
 * the PSQL config store and sets the mode, fetchAndUpdateEntities walks customers and device keys,
 * and update reads one device and its ports at the timestamp carried by the key. The printOnly
 * flag decides whether the trimmed device is written back. In either mode each removal is printed,
 * so running with printOnly first shows exactly what doOp would change.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.cisco.core.CiscoN5KDevice;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.SwitchPort;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;

public class DeleteN2KPortsFromN5K {
    private static final Logger logger  = LoggerUtils.getLogger(DeleteN2KPortsFromN5K.class);

    private ConfigStore configStore;
    /**
     * Defaults to true, so the tool only reports unless main is explicitly told otherwise.
     */
    private boolean printOnly = true;

    public static void main(String[] args) {
        // Raising the root log level to WARN keeps library logging from burying the tool's own
        // System.out report.
        LogManager.getRootLogger().setLevel(Level.WARN);

        try {
            if (args.length < 1) {
                System.out.println("Usage : java com.pelvanix.tools.upgrade.DeleteN2KPortsFromN5K <printOnly|doOp>");
                System.exit(-1);
            }

            DeleteN2KPortsFromN5K tool = new DeleteN2KPortsFromN5K();
            tool.configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

            String opType = args[0];
            // Only "doOp", in any letter case, turns on writing; any other argument, including
            // "printOnly" or a typo, leaves the run read-only.
            if (opType.equalsIgnoreCase("doOp")) {
                tool.printOnly = false;
            }

            tool.fetchAndUpdateEntities();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }

        // Reaching this line means every customer was processed, so the exit status is 0; usage
        // errors and exceptions exit with -1 above.
        System.exit(0);
    }

    private void fetchAndUpdateEntities() throws Exception {
        // Customers are processed one after another, and an exception on any customer or device
        // stops the whole run through main's catch.
        for (Integer cid : configStore.getCustomerStore().listCustomers().get()) {
            Iterable<ModelKey.WithTime> modelKeysWithTimeForCanonical =
                    ConfigStoreUtils.retrieveAllIdsAt(configStore, BaseCoreEntity.PropertyName._canonical.name(),
                            ObjectType.CISCO_N5K_DEVICE.getNumber(), 0, cid).get();

            for (ModelKey.WithTime mkWithTime : modelKeysWithTimeForCanonical) {
                update(mkWithTime);
            }
        }
    }

    /**
     * The timestamp from the key is reused for reading the device, reading each port and storing
     * the result, so all of them refer to the same point in time.
     */
    private void update(ModelKey.WithTime mkWithTime) throws Exception {
        long time = mkWithTime.getTimestamp();
        ModelKey n5kDeviceMK = mkWithTime.getModelKey();
        Optional<CiscoN5KDevice> n5KDeviceOptional =
                ConfigStoreUtils.retrieveCanonicalObject(configStore, n5kDeviceMK, CiscoN5KDevice.class, time);
        if (!n5KDeviceOptional.isPresent()) {
            logger.error("Could not find N5K Device {}", n5kDeviceMK.getKey());
            return;
        }

        CiscoN5KDevice n5KDevice = n5KDeviceOptional.get();
        System.out.println(String.format("Processing N5K %s (%s)", n5KDevice.getObjectGuid(), n5kDeviceMK.getKey()));
        // This canonical reference to the device is what each port's device field is compared
        // against.
        Reference n5KRef = Reference.createCanonicalRef(n5KDevice);

        List<Reference> switchPortsToRemove = Lists.newArrayList();
        for (Reference spRef : n5KDevice.getSwitchPorts()) {
            Optional<SwitchPort> spOptional =
                    ConfigStoreUtils.retrieveCanonicalObject(configStore, spRef.getModelKey(), SwitchPort.class, time);
            // A port that cannot be read is logged and kept on the device, since there is no
            // device field to check it against.
            if (!spOptional.isPresent()) {
                logger.error("Could not find switchport {}", spRef.getModelKey().getKey());
                continue;
            }
            SwitchPort sp = spOptional.get();
            // Example: a device lists ports A, B and C, and only C names a different device; then
            // only C is queued, and the device keeps A and B.
            if (!n5KRef.equals(sp.getDevice())) {
                System.out.println(String.format("Removing switchport %s (%s) from %s", sp.getObjectGuid(), sp.getModelKey().getKey(),
                        n5KDevice.getObjectGuid()));
                switchPortsToRemove.add(spRef);
            }
        }

        if (switchPortsToRemove.isEmpty()) {
            System.out.println(String.format("No change for %s (%s)", n5KDevice.getObjectGuid(), n5kDeviceMK.getKey()));
            return;
        }

        // Removals are applied after the scan rather than during it, so the loop never changes the
        // port collection it is walking.
        for (Reference spToRemove : switchPortsToRemove) {
            n5KDevice.removeSwitchPort(spToRemove);
        }

        // The in-memory device has already been trimmed here, but in printOnly mode nothing is
        // stored.
        if (printOnly) {
            return;
        }
        // Update
        ConfigStoreUtils.store(n5kDeviceMK, configStore, n5KDevice, BaseCoreEntity.PropertyName._canonical.name(), time,
                false);
    }
}
