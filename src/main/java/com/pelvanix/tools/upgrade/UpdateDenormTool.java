/*
 * Expands a comma-separated list of object type names, replacing each meta type with the types the
 * data model says it covers, then runs the denorm command once for every active customer with that
 * expanded list. main builds a PSQL-backed config store and a data model from resources, requires
 * exactly one argument, and hands the store and model to the constructor. runDenorm uses both
 * fields, for expansion and for the command. A failure for one customer is logged and the loop
 * moves on, while a failure before the loop ends the run in main's handler.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;
import com.pelvanix.model.datamodel.DataModel;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.platform.datamodel.RunDenorm;

import java.util.StringJoiner;

import net.arkin.licensing.data.CustomerState;

import org.slf4j.Logger;

public class UpdateDenormTool {

    private static final Logger logger = LoggerUtils.getLogger(UpdateDenormTool.class);

    private final ConfigStore configStore;

    private final DataModel dataModel;

    public UpdateDenormTool(ConfigStore configStore, DataModel dataModel) {
        this.configStore = configStore;
        this.dataModel = dataModel;
    }

    public void runDenorm(String objectTypeList) throws Exception {

        // objectTypes can be specified by a list of entity names etc NODE,INTERFACE or any Metatypes such as PHYSICAL,VXLAN etc

        String expandedObjectTypes = expandMetaTypes(objectTypeList);

        logger.info("Triggering denorm for objectTypes - {}", expandedObjectTypes);

        // Get all active customers

        Iterable<Integer> customerIds = configStore.getCustomerStore().listAllCustomers(CustomerState.ACTIVE).get();

        // A fresh RunDenorm is built for each customer with the same "-ot" list, so only the
        // "-cid" value changes between calls. Any exception from doWork is caught here so the
        // remaining customers still run.
        customerIds.forEach(cid -> {

            // Trigger denorm plan for the specified customer and object types

            String[] args = new String[] { "-cid", String.valueOf(cid), "-ot", expandedObjectTypes, "-m", "doOp" };
            try {
                ICommand command = new RunDenorm(configStore, dataModel);
                command.doWork(args);
            } catch (Exception e) {
                logger.error("unable to run denorm for customer {}", cid, e);
            }
        });
    }

    private String expandMetaTypes(String objectTypes) {

        // expand meta types such as PHYSICAL, VXLAN etc into the types they cover

        StringJoiner expandedObjectTypes = new StringJoiner(",");

        // Names are used exactly as split, so "NODE, INTERFACE" passes " INTERFACE" to valueOf,
        // which throws for any string that isn't a constant name. That exception leaves runDenorm
        // before any customer is processed. Duplicates are kept, so a type listed directly and
        // also covered by a listed meta type appears twice.
        String[] otStrings = objectTypes.split(",");

        for (String otStr : otStrings) {
            ObjectType ot = ObjectType.valueOf(otStr);
            if (dataModel.isMetaType(ot)) {
                dataModel.expandTypes(ot).forEach(expandedOT -> expandedObjectTypes.add(expandedOT.name()));
            } else {
                expandedObjectTypes.add(ot.name());
            }
        }

        return expandedObjectTypes.toString();
    }

    public static void main(String[] args) {

        String objectTypes = null;

        try {

            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
            DataModel dataModel = DataModelFactory.createFromResources();

            // The store and data model are already created before this check, so a wrong argument
            // count still opens them and then only logs.
            if (args.length != 1) {
                logger.error("Invalid arguments. Expected objectTypes");
                return;
            }

            objectTypes = args[0];

            UpdateDenormTool tool = new UpdateDenormTool(configStore, dataModel);
            tool.runDenorm(objectTypes);

            logger.info("Completed denorm for objectTypes - {}", objectTypes);

        } catch (Exception e) {

            logger.error("Failed updating denorm for objectTypes - {} ", objectTypes, e);
        }
    }

}
