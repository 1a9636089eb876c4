/*
 * Writes each customer's denorm protobuf messages to text files. main reads an optional output
 * directory, timestamp and list of object types or model keys. It then calls setUp to build the
 * static config store, entity source and default output directory. For each customer it fetches
 * the requested denorm entities and writes each message in protobuf text format to its own file.
 * The static state set in setUp is used by every later call, so setUp must run first. The set of
 * written paths lasts for the whole run, so repeated names across customers and types get numbered
 * files instead of overwriting each other.
 */
package com.pelvanix.tools;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.Flag;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.core.system.ModelObjectMapper;
import com.pelvanix.model.core.system.ObjectTypeKey;
import com.pelvanix.model.denorm.DenormEntity;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.programlibrary.FunctionLibraryQueryParams;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class DumpDenormTool {

    /**
     * Set by setUp and cleared by tearDown.
     */
    private static ConfigStore configStore;
    private static final ConfigStoreFactory.StoreType CONFIG_STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;

    /**
     * Reads entities as of the timestamp passed to setUp; it is null until setUp runs.
     */
    private static EntitySource entitySource = null;

    /**
     * Output directory; setUp sets it to where the code lives, and main may then replace it with
     * its first argument.
     */
    private static String fileLocation = null;
    /**
     * Every path written during this run, used by writeToFile to give a repeated file name a
     * numeric suffix.
     */
    private static final Set<String> writtenPaths = new HashSet<>();

    /**
     * Setup.
     */
    public static void setUp(long timestamp) throws Exception {
        configStore = ConfigStoreFactory.getInstance().getOrCreateStore(CONFIG_STORE_TYPE);
        Flag.initFromString("ngramQuerySourceLocalOnly=true");
        ResourceManager resourceManager = new ResourceManager(configStore, null, null);
        // The executor handed to the query params has one core thread, one max thread and an
        // unbounded queue, so work submitted there runs one task at a time.
        FunctionLibraryQueryParams.initialize(resourceManager, new ThreadPoolExecutor(1, 1,
                100, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()));
        entitySource = new EntitySource(timestamp, configStore);

        //Default location where jar is
        File codeSource = new File(DumpDenormTool.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // When running from a class directory, that directory is used; when running from a jar,
        // the jar's parent directory is used.
        fileLocation = codeSource.isDirectory() ? codeSource.getPath() : codeSource.getParent();

    }

    public static void main(String[] args) throws Exception {

        try {
            // Get all denorm object types in code
            LogManager.getRootLogger().setLevel(Level.WARN);
            long timestamp = Clock.instance().getCurrentTimeMillis();
            List<ModelObjectMapper.ModelObjectType> alldenormObjectTypes = ModelObjectMapper.getModelObjectTypes(BaseCoreEntity
                    .PropertyName._denorm.name());
            // The timestamp argument has to be read before setUp, because the entity source is
            // built from it.
            if (args.length > 1) {
                timestamp = Long.parseLong(args[1]);
            }
            setUp(timestamp);
            Set<Object> objectsToDump = new HashSet<>();

            // Applied after setUp so that it replaces the default location computed there.
            if (args.length > 0) {
                fileLocation = args[0];
            }

            if (args.length > 2) {
                for (int i = 2; i < args.length; i++) {
                    String arg = args[i];
                    // An extra argument that names an ObjectType constant is dumped by type; any
                    // other string falls into the catch and is kept as a model key string.
                    Object objectIndicator = arg;
                    try {
                        objectIndicator = ObjectType.valueOf(arg);
                    } catch (Exception ex) {
                        System.out.println("Defaulting to model key: " + arg);
                    }
                    objectsToDump.add(objectIndicator);
                }
            } else {
                // With no explicit indicators, every model object type that has the _denorm
                // property is dumped, mapped through its id to an ObjectType.
                for (ModelObjectMapper.ModelObjectType modelObjectType : alldenormObjectTypes) {
                    objectsToDump.add(ObjectType.valueOf(modelObjectType.getId()));
                }
            }

            System.out.println("Will download for: " + objectsToDump + " at: " + fileLocation);
            ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(CONFIG_STORE_TYPE);
            // listCustomers returns a future, and get() blocks until the customer list arrives.
            Iterable<Integer> customers = configStore.getCustomerStore().listCustomers().get();
            for (Integer customerId : customers) {
                downloadDenorm(customerId, objectsToDump);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
        System.exit(0);

    }

    /**
     *
     * @param customerId customer whose denorms are dumped
     * @param objectsToDump set of object indicators --
     *                  either object type or modelkey string.
     * @throws Exception any exception that is thrown by entity source
     */
    public static void downloadDenorm(int customerId, Set<Object> objectsToDump) throws Exception {

        // A model key indicator ignores customerId, so the same key is fetched and written once
        // per customer; from the second customer on, writeToFile gives it a numbered file.
        for (Object objectIndicator : objectsToDump) {
            // Object indicator is either Object type or direct modelkey. Try calling get for
            // each object
            Iterable<Message> denormMessages = null;
            if (objectIndicator instanceof ObjectType) {
                denormMessages = getDenorm(customerId, ObjectType.class.cast(objectIndicator));
            } else {
                // Indicator is model key string
                denormMessages = getDenorm(new ModelKey(String.class.cast(objectIndicator)));
            }
            writeToFiles(denormMessages);
        }
    }

    private static Iterable<Message> getDenorm(ModelKey modelKey) throws Exception {
        // The single entity returned for the key is wrapped in a list, so both overloads return an
        // iterable of messages.
        Iterable<IEntity> denormEntities = Lists.newArrayList((IEntity) entitySource.get(modelKey, BaseCoreEntity.PropertyName
                ._denorm.name()).get());
        // transform is lazy, so the cast to DenormEntity happens while writeToFiles iterates; an
        // entity of any other class fails there with ClassCastException.
        return Iterables.transform(denormEntities, new Function<IEntity, Message>() {
            @Nullable
            @Override
            public Message apply(IEntity input) {
                return ((DenormEntity) input).getMessage();
            }
        });
    }

    private static Iterable<Message> getDenorm(int customerId, ObjectType objectType) throws Exception {
        // Fetches all entities of this object type for this customer through an ObjectTypeKey,
        // waiting on the returned future.
        Iterable<IEntity> denormEntities = entitySource.get(ObjectTypeKey.create(customerId, objectType),
                BaseCoreEntity.PropertyName._denorm.name()).get();
        return Iterables.transform(denormEntities, new Function<IEntity, Message>() {
            @Nullable
            @Override
            public Message apply(IEntity input) {
                return ((DenormEntity) input).getMessage();
            }
        });
    }

    /**
     *
     * @param contentMessages Iterable of protobuf -- view objects that have to written to file.
     */
    public static void writeToFiles(Iterable<Message> contentMessages) {
        for (Message contentMessage : contentMessages) {
            writeToFile(contentMessage);
        }
    }

    /**
     * Returns the file name to which content has to be written
     * @param contentMessage protobuf message to be written.
     * @return String filename where content has to be written to
     */
    public static String getFileName(Message contentMessage) {
        String protoObjType = contentMessage.getDescriptorForType().getName();
        String protoName = "";
        for (Map.Entry<Descriptors.FieldDescriptor, Object> fieldEntry : contentMessage.getAllFields().entrySet()) {
            if (fieldEntry.getKey().getName().equals("name")) {
                protoName = ((String) fieldEntry.getValue()).replaceAll("\\s+", "");
                break;
            }
        }
        // Example: a message type Flow with name "My App (v2)" has its whitespace removed to give
        // "MyApp(v2)", then its non-word characters removed, giving "Flow-MyAppv2"; when
        // getAllFields holds no name field the result is "Flow-".
        return protoObjType + "-" + protoName.replaceAll("\\W+", "");
    }

    /**
     *
     * @param contentMessage Denorm proto buf which has to be written to file
     */
    public static void writeToFile(Message contentMessage) {
        try {
            String content =  TextFormat.printToString(contentMessage);
            String base = getLocation() + "/" + getFileName(contentMessage);
            String path = base;
            // A second message with the same file name in this run gets a numbered file of its own.
            for (int n = 2; !writtenPaths.add(path); n++) {
                path = base + "-" + n;
            }
            File file = new File(path);

            // if file doesnt exists, then create it
            if (!file.exists()) {
                System.out.println("Creating: " + path);
                file.createNewFile();
            }

            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(content);
            bw.close();
        } catch (IOException e) {
            // The IOException is wrapped as unchecked so callers need not declare it; main catches
            // it and exits with -1.
            throw new RuntimeException(e);
        }
    }


    /**
     * Tear down.
     */
    public static void tearDown() {
        // Clears the factory's store and drops the static reference.
        ConfigStoreFactory.getInstance().clearStore();
        configStore = null;
    }

    public static String getLocation() {
        // Null until setUp, or main's first argument, sets it.
        return fileLocation;
    }
}
