/*
 * Runs the FixDomainUnqiueIds command in doOp mode, guarded by a flag stored under key
 * FIX_DOMAIN_UNIQUE_IDS in the key-value store (id 0). run reads the flag first and writes it only
 * after doWork returns, so a command that throws leaves the flag unset and the next run tries
 * again. All errors in run are logged rather than thrown, so main exits with 0 either way.
 */
package com.pelvanix.tools.upgrade;

import com.google.common.annotations.VisibleForTesting;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.UtilityMode;
import com.pelvanix.tools.commands.platform.network.FixDomainUnqiueIds;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the domain unique id fix once; a global bookmark in the key-value store records that it has been done.
 */
public class FixDomainUniqueIdsTool {

    private static final Logger logger = LoggerFactory.getLogger(FixDomainUniqueIdsTool.class.getName());

    /**
     * Changing this value means stores already flagged under the old key will run the fix again.
     */
    @VisibleForTesting static final String FIX_DOMAIN_UNIQUE_IDS = "FIX_DOMAIN_UNIQUE_IDS_V3";

    private final ConfigStore configStore;

    private final DataModel dataModel;

    @VisibleForTesting
    FixDomainUniqueIdsTool(ConfigStore configStore, DataModel dataModel) {
        this.configStore = configStore;
        this.dataModel = dataModel;
    }

    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.INFO);
        Clock.instance().getCurrentTimeMillis();
        ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(cfgStoreType);
        DataModel dataModel = DataModelFactory.createFromResources();
        FixDomainUniqueIdsTool tool = new FixDomainUniqueIdsTool(configStore, dataModel);
        tool.run();
        System.exit(0);
    }

    @VisibleForTesting
    void run() {
        try {
            // Any non-empty value counts as already done, not just "true".
            String value = configStore.getKeyValStore().get(0, FIX_DOMAIN_UNIQUE_IDS).get();
            if (NullOrEmpty.isFalse(value)) {
                logger.info("No need to fix domain unique ids :: Global Bookmark already set");
                return;
            }
            FixDomainUnqiueIds command = new FixDomainUnqiueIds(configStore, dataModel);
            String[] cmdArgs = {"-m", UtilityMode.doOp.toString()};
            command.doWork(cmdArgs);
            // The trailing get waits for the write to finish before run returns and main exits.
            configStore.getKeyValStore().set(0, FIX_DOMAIN_UNIQUE_IDS, Boolean.TRUE.toString(), Long.MAX_VALUE).get();
        } catch (Exception e) {
            logger.error("Error in fixing domain unique ids", e);
        }
    }
}
