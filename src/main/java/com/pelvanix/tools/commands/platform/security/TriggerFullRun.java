/*
 * Builds one SaasMessage-typed envelope that holds a full-run trigger message for each requested
 * model key, then hands its bytes to an UploadHandler for a single customer. init parses and
 * checks the three required options into fields. execute wraps the messages built by
 * getFullRunSDMs into the envelope and uploads it. main wires the command to a PSQL config store,
 * and init must run before execute because execute reads the parsed fields.
 */
package com.pelvanix.tools.commands.platform.security;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.SDMReplayer;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.configuration.Configuration;

public class TriggerFullRun extends AbstractCommand
{
    private int customerId;
    private Set<ModelKey> modelKeys;
    /**
     * Appended after '#' to the type of every trigger message, so it selects which program the
     * trigger names.
     */
    private String translationProgram;

    public TriggerFullRun(CommandState commandState)
        throws Exception
    {
        super(commandState);
    }

    @Override
    protected void populateOptions()
    {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys,
            true,
            "Full run sdms will be for provided Model Keys as hash keys. Usage: -mk <ModelKey> . Example: -mk 10000:8:123456"));
        options.addOption(new CommandOption(ShortLongOption.translationProgram,
            true,
            "Translation Program Name for which full run needs to be run. Example: -trp ChangeBasedGOVnicIPTranslationProgram"));
    }

    @Override
    protected void init(String[] args)
        throws Exception
    {

        //Make sure customerId is set
        if (!cmd.hasOption("cid"))
        {
            // Each missing or unparsable required option aborts with the help text as the
            // exception message, so execute never runs with unset fields.
            throw new RuntimeException(getHelp());
        }
        try
        {
            // A non-numeric value such as "abc" throws NumberFormatException, which is logged with
            // the raw value before being rethrown as help.
            customerId = Integer.parseInt(cmd.getOptionValue("cid"));
        }
        catch (Exception e)
        {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid")));
            throw new RuntimeException(getHelp());
        }

        //Make sure ModelKey is set
        if (!cmd.hasOption("mk"))
        {
            throw new RuntimeException(getHelp());
        }
        try
        {
            modelKeys = Sets.newHashSet();
            if (cmd.hasOption("mk"))
            {
                // The whole -mk string is handed to CommandUtils.getModelKeys, and any failure
                // there is reported with the raw option value.
                modelKeys.addAll(CommandUtils.getModelKeys(cmd.getOptionValue("mk")));
            }
        }
        catch (Exception e)
        {
            log(String.format("Please provide valid model keys [%s]", cmd.getOptionValue("mk")));
            throw new RuntimeException(getHelp());
        }

        //Make sure translationProgram is set
        if (!cmd.hasOption("trp"))
        {
            throw new RuntimeException(getHelp());
        }
        try
        {
            translationProgram = cmd.getOptionValue("trp");
        }
        catch (Exception e)
        {
            log(String.format("Please provide translation program [%s]", cmd.getOptionValue("trp")));
            throw new RuntimeException(getHelp());
        }

    }


    @Override
    protected void execute()
        throws Exception
    {
        log("Producing full run sdms for customerId: " + customerId);
        // Guards against a -mk value that parsed to no keys; nothing is uploaded in that case.
        if (NullOrEmpty.isTrue(modelKeys))
        {
            log("No Model Keys provided: " + customerId);
            return;
        }
        int count = 0;
        try
        {
            // The replay configuration is built against a broker and ZooKeeper on the local host,
            // so the tool must run where both listen on these ports.
            String kafkaBrokerHost = "localhost:9092";
            String zkHostPort = "localhost:2181";
            Configuration configuration = SDMReplayer.getConfiguration(kafkaBrokerHost, zkHostPort);

            UploadHandler uploadHandler = new UploadHandler(configuration, commandState.getConfigStore());
            // The envelope's hash key is a random number formatted with six decimals, so 0.5
            // becomes "0.500000", giving each run its own random envelope key.
            SelfDescribingMessageDO.Builder saasBuilder = SelfDescribingMessageDO.newBuilder()
                .setType("com.pelvanix.model.SaasMessage")
                .setSourceId(this.getClass().getCanonicalName())
                .setCustomerId(customerId)
                .setHashKey(String.format("%f", Math.random()))
                .setTimestamp(com.pelvanix.common.Clock.instance().getCurrentTimeMillis());

            //populate full run sdms
            Set<SelfDescribingMessageDO> fullRunSDMs = getFullRunSDMs(customerId, modelKeys);
            // count ends as the number of messages in the set, which is what the final log
            // reports.
            for (SelfDescribingMessageDO sdm : fullRunSDMs)
            {
                saasBuilder.addPayloadMessages(sdm);
                count++;
            }

            try
            {
                // All triggers go out in one upload call, and close runs in finally so the handler
                // is released even if processing throws.
                uploadHandler.process(saasBuilder.build().toByteArray(), false, new HashMap<>());
            }
            finally
            {
                uploadHandler.close();
            }
        }
        catch (FileNotFoundException fe)
        {
            // Only a missing file is caught here: the command logs a hint and still reaches the
            // closing log, while other exceptions propagate out of execute.
            log("Please update job4.properties in tools-0.001-SNAPSHOT.jar");
        }
        log("Produced :" + count + " full run sdms for customerId: " + customerId);
    }

    /**
     * Every message shares one timestamp taken once before the loop and uses the model key's
     * string as its hash key. Its type is the fixed trigger prefix plus '#' and the program, so
     * program X gives "com.pelvanix.statefulprocessor.fullrun.trigger#X".
     */
    private Set<SelfDescribingMessageDO> getFullRunSDMs(int customerId, Set<ModelKey> modelKeys)
    {
        Set<SelfDescribingMessageDO> returnSdms = new HashSet<>();
        long time = Clock.instance().getCurrentTimeMillis();
        modelKeys.forEach(mk -> returnSdms.add(SelfDescribingMessageDO.newBuilder()
            .setCustomerId(customerId)
            .setTimestamp(time)
            .setSourceId(this.getClass().getSimpleName())
            .setType("com.pelvanix.statefulprocessor.fullrun.trigger#" + translationProgram)
            .setHashKey(mk.getKey())
            .build()));
        return returnSdms;
    }

    @Override
    public Command getCommand()
    {
        return Command.trigger_full_run;
    }


    /**
     * Entry point that runs the command against a PSQL-backed config store by handing the
     * arguments to doWork.
     */
    public static void main(String[] args)
        throws Exception
    {

        ConfigStore configStore =
            ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        TriggerFullRun resetTool = new TriggerFullRun(new CommandState(configStore));
        resetTool.doWork(args);
        System.out.println("[All DONE]");
    }
}
