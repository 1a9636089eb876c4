/*
 * Command-line tool that turns a customer id, an object type and a comma-separated list of object
 * ids into one inventory-change message and runs it through a DeleteEntityProgram. main checks
 * that all three options are present. process parses them into typed values and reads the current
 * clock time. run builds the model keys and drives the program through start, process and collect,
 * in that order.
 */
package com.pelvanix.tools;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.InventoryUtils;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.delete.DeleteEntityProgram;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;

import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

public class DeleteEntities {
    private static final String OBJECT_IDS = "objectIds";
    private static final String CUSTOMER_ID = "customerId";
    private static final String OBJECT_TYPE = "objectType";

    public static void main(String[] args) throws Exception {

        Options options = new Options();

        options.addOption(OBJECT_IDS, true, "Object Ids of entities which needs to deleted. Multiple comma-separated values can be specified." +
                " Usage: -objectIds <id1,id2,id3>");
        options.addOption(CUSTOMER_ID, true, "Customer id for which object ids need to be deleted. Single value should be specified." +
                " Usage: -customerId <customerId>");
        options.addOption(OBJECT_TYPE, true, "Object type (Enum String) which needs to be deleted. Single value should be specified." +
                " Usage: -objectType <OBJECT_TYPE>");
        CommandLineParser parser = new DefaultParser();
        CommandLine cmd = parser.parse(options, args);
        // All three options are required; if any is missing, the usage text is printed and the
        // process exits with status 1 before any value is parsed.
        if (!cmd.hasOption(OBJECT_IDS) || !cmd.hasOption(CUSTOMER_ID) || !cmd.hasOption(OBJECT_TYPE)) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp(DeleteEntities.class.getSimpleName(), options);
            System.exit(1);
        }
        process(cmd);
        // Status 0 is reached only when process returns; a parse failure leaves main as an
        // exception instead.
        System.exit(0);
    }

    private static void process(@Nonnull CommandLine cmd) throws Exception {
        int customerId = Integer.parseInt(cmd.getOptionValue(CUSTOMER_ID));
        // valueOf needs the exact enum constant name, so a misspelled type throws
        // IllegalArgumentException.
        ObjectType objectType = ObjectType.valueOf(cmd.getOptionValue(OBJECT_TYPE));
        Set<Long> ids = Sets.newHashSet();
        // Each token must parse as a long: "5,7,5" yields the set {5, 7} because duplicates
        // collapse, while an empty token between commas, as in "5,,7", throws
        // NumberFormatException; split drops trailing empty tokens.
        String[] objectIds = cmd.getOptionValue(OBJECT_IDS).split(",");
        for (String s : objectIds) {
            ids.add(Long.parseLong(s));
        }
        DeleteEntities tool = new DeleteEntities();
        // One timestamp is taken here and stamped on the whole message.
        long time = Clock.instance().getCurrentTimeMillis();
        tool.run(customerId, time, objectType, ids);
    }

    private void run(int customerId, long time, @Nonnull ObjectType objectType, @Nonnull Set<Long> objectIds) throws Exception {
        Preconditions.checkNotNull(objectType, "ObjectType");
        Preconditions.checkNotNull(objectIds, "ObjectIds");
        Set<String> modelKeys = Sets.newHashSet();
        for (Long objectId : objectIds) {
            // Each id becomes the string key of a ModelKey built from the customer id, the numeric
            // value of the object type and the object id, so all keys share the same customer and
            // type.
            modelKeys.add(ModelKey.create(customerId, objectType.getNumber(), objectId).getKey());
        }

        SelfDescribingMessageDO sdm = InventoryUtils.getInventoryChangeSDM(customerId, time, DeleteEntities.class.getName(), modelKeys, objectType);
        DeleteEntityProgram deleteEntityProgram = new DeleteEntityProgram();
        // The program is started with a PSQL config store and an in-memory metric store before the
        // message is handed to it, and collection runs only after processing.
        ProgramTestUtils.startTimedProgram(deleteEntityProgram, ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY);
        System.out.println("Initiating for: " + sdm.getHashKey());
        ProgramTestUtils.runProcess(deleteEntityProgram, sdm);
        ProgramTestUtils.runCollect(deleteEntityProgram, true);
    }
}
