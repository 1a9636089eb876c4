/*
 * A command-line tool that points an edge's associated EdgeDevice at a given virtual machine as
 * its active device. main requires both -edgeMk and -vmMk, then process checks each key's object
 * type code and opens a session on the PSQL config store at the current time. run then walks the
 * model graph from the edge key along the associated-devices relation to the first EdgeDevice. It
 * sets that device's active device reference to the VM key and stores the device under the edge's
 * customer id. Root logging is switched off so that only the tool's own printed lines appear.
 */
package com.pelvanix.tools;

import com.pelvanix.common.Clock;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.graph.traversal.model.ModelGraph;
import com.pelvanix.graph.traversal.processors.PathProcessorBuilder;
import com.pelvanix.graph.traversal.processors.Processor;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.datamodel.DataModelFactory;
import com.pelvanix.model.vmware.nsx.core.EdgeDevice;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.storage.DebugContext;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;

import javax.annotation.Nullable;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * This is for setting the active device for an edge.
 */

public class SetEdgeActiveDevice {
    /**
     * Used as short option names with no long forms, so the flags are written -edgeMk and -vmMk.
     */
    private static final String EDGE_MK = "edgeMk";
    private static final String VM_MK = "vmMk";

    /**
     * Relation path followed from the edge vertex to reach its devices.
     */
    private static final String VRF_TO_ASSOCIATED_DEVICES = "routerDevice.associatedDevices";


    private final ISession session;
    private final ModelGraph modelGraph;
    private final DebugContext debugContext;


    /**
     * The graph reads through the same session that run later stores through, so lookups and the
     * write share one view.
     */
    public SetEdgeActiveDevice(ISession session) {
        this.session = session;
        this.modelGraph = new ModelGraph(session, StoreProgramLibrary.schema);
        this.debugContext = DebugContext.create(getClass().getName());
    }


    public static void main(String[] args) throws Exception {
        // Silences every log4j logger so that only System.out messages reach the console.
        LogManager.getRootLogger().setLevel(Level.OFF);
        final Options options = new Options();

        options.addOption(EDGE_MK, true, "Edge modelKey");
        options.addOption(VM_MK, true, "VirtualMachine modelKey");

        CommandLine cmd = new DefaultParser().parse(options, args);

        // Both keys are required; if either is missing, usage is printed and the tool exits with
        // status 1.
        if (!cmd.hasOption(VM_MK) || !cmd.hasOption(EDGE_MK)) {
            new HelpFormatter().printHelp("SetEdgeActiveDevice", options);
            System.exit(1);
        }

        process(cmd);
        // Reached only on success; an exception from process propagates out of main instead.
        System.exit(0);
    }

    private static void process(CommandLine cmd) throws Exception {
        ModelKey edgeMk = ModelKey.create(cmd.getOptionValue(EDGE_MK));
        ModelKey vmMk = ModelKey.create(cmd.getOptionValue(VM_MK));

        // object type code expected for an edge model key
        if (edgeMk.getObjectType() != 96) {
            String errMsg = "Invalid edge modelKey: " + edgeMk;
            System.out.println(errMsg);
            // The message is printed as well as thrown, so it stays visible on stdout with logging
            // turned off.
            throw new RuntimeException(errMsg);
        }

        // object type code expected for a virtual machine model key
        if (vmMk.getObjectType() != 1) {
            String errMsg = "Invalid vm modelKey: " + vmMk;
            System.out.println(errMsg);
            throw new RuntimeException(errMsg);
        }

        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        long time = Clock.instance().getCurrentTimeMillis();

        ISession session = SessionFactory.getInstance().getVersionMaxTimeSession(configStore, DataModelFactory.createFromResources(), time);
        SetEdgeActiveDevice setEdgeActiveDevice = new SetEdgeActiveDevice(session);

        setEdgeActiveDevice.run(edgeMk, vmMk);
    }

    private void run(ModelKey edgeMk, ModelKey vmMk) throws Exception {
        // Null when the graph yields no EdgeDevice for this key.
        EdgeDevice device = getAssociatedDevice(edgeMk);
        // object type code of an edge device
        if (device != null && device.getModelKey().getObjectType() == 15) {
            // This changes only the in-memory entity; nothing is persisted until session.store
            // below.
            device.setActiveDevice(new Reference(vmMk));

            // The device is stored under the edge key's customer id with the _canonical property
            // name.
            session.store(edgeMk.getCustomerId(), BaseCoreEntity.PropertyName._canonical.name(), device, debugContext);

            System.out.println(String.format("Successfully set the active device vm={%s} for edge={%s}", vmMk, edgeMk));
        } else {
            // Also reached when a device is found but its key carries a different object type
            // code.
            System.out.println("Edge device not found for vrf: " + edgeMk);
        }
    }


    @Nullable
    private EdgeDevice getAssociatedDevice(ModelKey vrf) {
        // The processor lazily walks from the key's vertex along the relation, keeping only
        // EdgeDevice vertices; only the first match is used and any others are ignored.
        Processor<Vertex, Vertex> processor = (new PathProcessorBuilder(modelGraph)).start(vrf.getKey()).rel(VRF_TO_ASSOCIATED_DEVICES).filterClass(EdgeDevice.class).build();
        if (processor.hasNext()) {
            Vertex v = processor.next();
            // filterClass guarantees the raw element is an EdgeDevice, so the cast cannot fail.
            return (EdgeDevice) v.getRawElement();
        }
        return null;
    }
}
