/*
 * Builds one key message per layer 2 network model key and runs each through a freshly started
 * Layer2EndpointIPEntityUpdateProgram. init parses the customer id and optional model keys, and
 * rejects any key whose object type is not in the layer 2 network type list. It then opens a
 * session at the current time and, if no keys were given, loads every canonical model key of each
 * layer 2 type for the customer. execute relies on the customerId, modelKeys and time that init
 * sets, so init must run first.
 */
package com.pelvanix.tools.commands.platform;

import com.google.common.collect.Sets;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectInfo;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.eip.Layer2EndpointIPEntityUpdateProgram;
import com.pelvanix.programs.infra.KeyMessage;
import com.pelvanix.programs.infra.KeyProducerProgram;
import com.pelvanix.programs.utils.ProgramTestUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.List;
import java.util.Set;

/**
 * Command to build key messages for layer 2 networks and run them through
 * {@link Layer2EndpointIPEntityUpdateProgram} to compute EIPs.
 */
public class RunEipComputation extends AbstractCommand {
    
    /**
     * Message type prefix; execute appends the key's object type name, so each layer 2 type gets
     * its own message type string.
     */
    private static final String L2_EIP_MSG_TYPE_PREFIX = "Layer2EndpointIPEntityUpdateProgram.K." ;
    
    private int customerId ;
    /**
     * Filled from -mk, or from the store in init when -mk gives nothing; being a set, a key listed
     * twice is processed once.
     */
    private Set<ModelKey> modelKeys ;
    /**
     * Single instant taken in init, used as the session init time and as the time instant and
     * timestamp of every message.
     */
    private long time ;
    private ISession session ;

    public RunEipComputation(CommandState commandState) throws Exception {
        super(commandState);
    }

    @Override
    protected void populateOptions() {
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "This is an optional field. If this is provided then EIP computation will run for only nics belonging to"
            + " given layer2. Usage: -mk <L2_MK> . Example: -mk 10000:12:123456"));
    }

    @Override
    protected void init(String[] args) throws Exception {
        
        // The customer id is mandatory; without it the help text is thrown as the exception
        // message.
        if (!cmd.hasOption("cid")) {
            throw new RuntimeException(getHelp());
        }
        
        try {
            customerId = Integer.parseInt(cmd.getOptionValue("cid"));
        } catch (Exception e) {
            log(String.format("Please provide valid customerId [%s]", cmd.getOptionValue("cid"))) ;
            throw new RuntimeException(getHelp());
        }
        
        modelKeys = Sets.newHashSet() ;
        
        if (cmd.hasOption("mk")) {
            modelKeys.addAll(CommandUtils.getModelKeys(cmd.getOptionValue("mk"))) ;
        }
        
        // check if model keys are of type layer 2.
        ObjectInfo typeInfo = commandState.getDataModel().getTypeInfo(ObjectType.L2_NETWORK);
        // The allowed types are the meta list of the L2_NETWORK type info, and every requested key
        // is checked against it before any store access.
        List<ObjectType> l2Ots = typeInfo.getMetaForList();
        for (ModelKey mk : modelKeys) {
            if (!l2Ots.contains(ObjectType.valueOf(mk.getObjectType()))) {
                throw new RuntimeException("Please provide Layer2 Network mk: " + mk) ;
            }
        }
        
        time = Clock.instance().getCurrentTimeMillis() ;
        session = SessionFactory
            .getInstance()
            .getInitTimeSession(commandState.getConfigStore(), commandState.getDataModel(),
                time);
        
        // if model keys are not provided then get all model keys of L2 objects from the store and run eip on
        // them.
        if (NullOrEmpty.isTrue(modelKeys)) {
            // Runs only when no key was supplied: for each layer 2 type, the customer's canonical
            // model keys are fetched and get() waits for the result; empty results are skipped.
            for (ObjectType ot : l2Ots) {
                Iterable<ModelKey> l2Mks =
                    session.getAllModelKeys(customerId, ot,
                        BaseCoreEntity.PropertyName._canonical.name())
                        .get();
                
                if (NullOrEmpty.isFalse(l2Mks)) {
                    modelKeys.addAll(Sets.newHashSet(l2Mks)) ;
                }
            }
        }
        
    }

    @Override
    protected void execute() throws Exception {
        
        // Each key gets its own program instance, started, fed one message and then collected, so
        // nothing computed for one network stays in the program used for the next.
        for (ModelKey mk : modelKeys) {
            
            String modelKey = mk.toString() ;
            ObjectType ot = ObjectType.valueOf(mk.getObjectType()) ;
            // For a key of type L2_NETWORK this gives
            // "Layer2EndpointIPEntityUpdateProgram.K.L2_NETWORK".
            String msgType = L2_EIP_MSG_TYPE_PREFIX + ot.toString() ;
            
            // key message
            KeyMessage message = KeyMessage.newBuilder()
                .setKey(modelKey)
                .setTimeinstant(time)
                .build() ;
            
            // self describing message build.
            SelfDescribingMessageDO sdm =
                SelfDescribingMessageDO.newBuilder()
                    .setType(msgType)
                    .setSourceId(KeyProducerProgram.class.getCanonicalName())
                    .setCustomerId(customerId)
                    .setHashKey(modelKey)
                    .setTimestamp(time)
                    .addPayloads(message.toByteString())
                    .build();
            
            Layer2EndpointIPEntityUpdateProgram l2EipProgram = new Layer2EndpointIPEntityUpdateProgram() ;
            
            // Started against the PSQL config store, with metrics kept in an in-memory metric
            // store.
            ProgramTestUtils.startTimedProgram(l2EipProgram,
                ConfigStoreFactory.StoreType.PSQL, MetricStoreFactory.StoreType.MEMORY) ;
            
            log("Running L2 EIP Computation for L2 MK: " + modelKey) ;
            
            // Processing comes before collection, and both run on the same program instance.
            ProgramTestUtils.runProcess(l2EipProgram, sdm) ;
            ProgramTestUtils.runCollect(l2EipProgram, true) ;
            
        }
        
    }

    @Override
    public Command getCommand() {
        return Command.l2_eip_computation ;
    }
    
    public static void main(String[] args) throws Exception {
        // Standalone entry point: builds the command state on the PSQL config store and passes the
        // raw arguments to doWork.
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new RunEipComputation(new CommandState(configStore));
        command.doWork(args);
    }

}
