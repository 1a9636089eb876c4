/*
 * Runs DVSProcessor's create step for one distributed virtual switch using its stored vendor data.
 * main loads the switch's canonical entity through an init-time session for the customer in the
 * model key. Only when the switch is VDS-backed and getOldDVS finds a stored DVSwitchManagedEntity
 * does it pass both to processCreate, together with a ten-thread executor. The config store is
 * shut down at the end.
 */
package com.pelvanix.tools;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.VendorWrapperObject;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.DVSwitch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.core.DVSwitchManagedEntity;
import com.pelvanix.model.vmware.vcenter.core.DistributedVirtualSwitchData;
import com.pelvanix.model.vmware.vcenter.core.DvsBackingType;
import com.pelvanix.programs.layer2.vmware.dvs.DVSProcessor;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.List;

public class DvsBackupTool {
    public static void main(String[] args) throws Exception {
        // Exactly one argument, the model key string, is accepted; any other count prints a hint
        // and returns.
        if (args.length != 1) {
            System.out.println("Please provide the modelkey of the DVS to be backed up");
            return;
        }
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        DataModelFactory.createFromResources();
        DataModel dataModel = DataModelFactory.createFromResources();
        List<SelfDescribingMessageDO> sdms = new ArrayList<>();

        ModelKey modelKey = ModelKey.create(args[0]);
        int customerId = modelKey.getCustomerId();
        // The session reads data as of the current time, and getOldDVS uses this same session init
        // time for the vendor lookup.
        ISession session = SessionFactory.getInstance().getInitTimeSession(configStore, dataModel,
            Clock.instance().getCurrentTimeMillis());
        DistributedVirtualSwitchData dvs = (DistributedVirtualSwitchData) session
                .get(modelKey, BaseCoreEntity.PropertyName._canonical.name()).get();
        ListeningExecutorService executor = PelvanixExecutors.instance().
                newFixedSizeExecutor(10, "dvs-backup-tool-exec");
        // A missing entity or a non-VDS backing skips processing, but the store is still shut
        // down.
        if (dvs != null && DvsBackingType.VDS.equals(dvs.getDvsBackingType())) {
            DVSwitch dvSwitch = getOldDVS(dvs, session);
            if (dvSwitch != null) {
                // sdms starts empty and is handed to the processor along with the session and
                // customer id.
                new DVSProcessor(executor, dvs, dvSwitch, customerId, session, sdms).processCreate();
            }
        }
        // Reached only when nothing above threw, since there is no finally block.
        configStore.shutdown();
    }

    private static DVSwitch getOldDVS(final DistributedVirtualSwitchData dataObj, ISession session) throws Exception {
        // Returns null when the entity has no model key, when no vendor wrapper is stored for it
        // at the session time, or when its vmware payload is not a DVSwitchManagedEntity.
        if (dataObj.getModelKey() != null) {
            Optional<VendorWrapperObject> op = ConfigStoreUtils.retrieveVendorObject(session.getConfigStore(),
                    dataObj.getModelKey(), VendorWrapperObject.class, session.getSessionInitTime());
            if (op.isPresent()) {
                Object oldVDSVendorObj = op.get().getVmware();
                if (oldVDSVendorObj instanceof DVSwitchManagedEntity) {
                    return ((DVSwitchManagedEntity) oldVDSVendorObj).getDvs();
                }
            }
        }
        return null;
    }
}
