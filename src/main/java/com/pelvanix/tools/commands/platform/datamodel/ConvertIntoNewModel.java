/*
 * Rewrites stored entity values for one customer. Each selected entity is read under one property
 * (default _canonical), serialised to a string and written back into the config store under that
 * same property at a single timestamp. Entities are chosen either by explicit model keys or by
 * listing every model key of the given object types. init validates the options and opens a
 * session. execute turns object types into model keys, runs one task per key on the command's
 * thread pool and waits for all of them.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.common.ConfigKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ConvertIntoNewModel extends AbstractCommand {

    private final Set<ModelKey> entityModelKeys = new HashSet<>();
    private final Set<ObjectType> objectTypes = new HashSet<>();

    /**
     * Used only when listing keys by object type; in -mk mode each write uses the customer id of
     * its own key.
     */
    private int cid = -1;
    private long ts;

    private ISession session;
    private String propertyName;


    public ConvertIntoNewModel(CommandState commandState) throws Exception {
        super(commandState);

    }

    @Override
    protected void populateOptions(){
        options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
        options.addOption(new CommandOption(ShortLongOption.objectTypes, true, "This is a optional parameter. Usage -objectTypes <objectType1,objectType2,objectType3>\n" +
                                                                                "If this parameter is passed then tool will examine only passed object types, otherwise it will run for all the object types"));
        options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>" ));
        options.addOption(new CommandOption(ShortLongOption.property, true, "This is an optional parameter. Default value is _canonical. Usage -property <_canonical|_denorm|_runtime>"));
    }

    @Override
    protected void init(String[] args) throws Exception{
        // Requires -cid and exactly one of -mk or -ot; giving both or neither fails with the help
        // text.
        if(!cmd.hasOption("cid")){
            throw new RuntimeException(getHelp());
        }else if(! (cmd.hasOption("mk") || cmd.hasOption("ot")) ){
            log("ERROR: Either ObjectTypes or ModelKeys must be provided to run this tool");
            throw new RuntimeException(getHelp());
        }else if( cmd.hasOption("mk") && cmd.hasOption("ot"))  {
            log("ERROR: Cannot use both ObjectTypes and ModelKeys at the same time");
            throw new RuntimeException(getHelp());
        }
        cid = Integer.parseInt(cmd.getOptionValue("cid"));

        entityModelKeys.clear();
        objectTypes.clear();

        if(cmd.hasOption("ot")) {
            String[] objectTypeValues = cmd.getOptionValue("ot").split(",");
            if(NullOrEmpty.isFalse(objectTypeValues)) {
                for(String arg:objectTypeValues) {
                    // Values are split on commas without trimming and must match ObjectType
                    // constant names exactly. For example, "A, B" fails on " B", and an unknown
                    // name throws and stops init.
                    ObjectType objectType = ObjectType.valueOf(arg);
                    objectTypes.add(objectType);
                }
            }
        }else if (cmd.hasOption("mk")){
            Set<String> mks = CommandUtils.processModelKeys(cmd.getOptionValue("mk"));
            if(NullOrEmpty.isFalse(mks)){
                entityModelKeys.addAll( mks.stream().map(ModelKey::create).collect(Collectors.toSet()) );
            }
        }

        // Any property other than the default is checked by validatePropertyName; on failure the
        // message is logged and the exception rethrown.
        propertyName = cmd.hasOption("p") ? cmd.getOptionValue("p") : BaseCoreEntity.PropertyName._canonical.name();
        try{
            CommandUtils.validatePropertyName(propertyName);
        }catch (Exception e){
            log(e.getMessage());
            throw e;
        }
        // One timestamp serves both the session and every addProperty call, so all rewritten
        // values carry the same time.
        ts = Clock.instance().getCurrentTimeMillis();
        session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(),commandState.getDataModel(),ts);
    }

    @Override
    protected void execute() throws Exception {

        populateMKsIfRequired();
        List<ListenableFuture<?>> tasks = new ArrayList<>();
        for(ModelKey mk : entityModelKeys) {
            tasks.add(commandState.getPool().submit(() -> {
                processMK(mk);
            }));
        }
        // successfulAsList waits for every task and does not fail when one task fails. processMK
        // also catches its own errors, so one bad key never stops the rest.
        Futures.successfulAsList(tasks).get();
    }

    /**
     * An entity missing under the property is skipped without a log line. Other errors are logged
     * together with their cause and then swallowed.
     */
    private void processMK(ModelKey mk) {
        try {
            IEntity entity = (IEntity)session.get(mk, propertyName).get();
            if (entity == null) {
                return;
            }
            String value = entity.serialiseToString();
            // Writes under the entity's own customer id, object type and object id. The indexable
            // flag is decided by ConfigStoreUtils from the property name and object type.
            commandState.getConfigStore().addProperty(getCK(mk), propertyName, ts, value, ConfigStoreUtils.isIndexable(propertyName, mk.getObjectType()));
            log("Converted mk: " + mk.getKey());
        } catch (Exception e) {
            log("Error in processing mk: " + mk.getKey() + ": " + e + (e.getCause() != null ? ", cause: " + e.getCause() : ""));
        }
    }

    private static ConfigKey getCK(ModelKey mk) {
        return new ConfigKey(mk.getCustomerId(), mk.getObjectType(), mk.getObjectId());
    }

    /**
     * Does nothing in -mk mode, since objectTypes is then empty. Key listings for all types run
     * concurrently. Guava's successfulAsList puts null in place of any failed listing, and entries
     * that fail the NullOrEmpty check are skipped.
     */
    private void populateMKsIfRequired() throws Exception {
        if(NullOrEmpty.isFalse(objectTypes)) {
            List<ListenableFuture<Iterable<ModelKey>>> tasks = Lists.newArrayList();
            for (ObjectType ot : objectTypes) {
                tasks.add(session.getAllModelKeys(cid, ot, propertyName));
            }
            @SuppressWarnings("unchecked")
            List<Iterable<ModelKey>> mks = (List<Iterable<ModelKey>>)Futures.successfulAsList(tasks).get();
            if (NullOrEmpty.isFalse(mks)) {
                for (Iterable<ModelKey> entityMks : mks) {
                    if (NullOrEmpty.isFalse(entityMks)) {
                        // Keys are collected into a set, so a key listed twice is processed only
                        // once.
                        entityModelKeys.addAll(Sets.newHashSet(entityMks));
                    }
                }
            }
        }
    }

    @Override
    public Command getCommand() {
        return Command.convert_in_new_model;
    }

    public static void main(String[] args) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new ConvertIntoNewModel(new CommandState(configStore));
        command.doWork(args);
    }
}
