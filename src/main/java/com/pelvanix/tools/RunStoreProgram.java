/*
 * Reads a file from disk, wraps its bytes in a single SelfDescribingMessageDO, and passes it to a
 * store config program chosen by object type number, configured to write to a PSQL config store.
 * Two static maps, keyed by the same ObjectType number, supply the program instance and the vendor
 * type name used in the message type string. The required order is: build messages, start the
 * program with its processor and class configs, process each message, and finally shut it down
 * from main.
 */
package com.pelvanix.tools;

import com.google.protobuf.ByteString;
import com.pelvanix.common.Clock;
import com.pelvanix.grid.sdmgraph.SDMProcessorClassConfig;
import com.pelvanix.grid.sdmgraph.SDMProcessorConfig;
import com.pelvanix.grid.sdmgraph.SDMProcessorContext;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.store.BaseStoreConfigProgram;
import com.pelvanix.programs.store.vmware.vcenter.DistributedVirtualSwitchStoreConfigProgram;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.MapConfiguration;
import org.apache.commons.io.FileUtils;

public class RunStoreProgram {
    
    /**
     * Values are stored as Object and cast to BaseStoreConfigProgram in main.
     */
    private static Map<Integer,Object> objectTypeProgram = new HashMap<Integer, Object>();
    private static Map<Integer,String> objectTypeVendorType = new HashMap<Integer,String>();
    
    private ConfigStoreFactory.StoreType storeType; 
    private int customerId;
    
    static {
        // DVS is the only registered type. For any other number both lookups return null, so
        // storeObjectsFromMessages throws NullPointerException on program.getClass(). That error
        // is wrapped by storeObjectsFromFile and printed by main.
        objectTypeProgram.put(ObjectType.DVS.getNumber(), new DistributedVirtualSwitchStoreConfigProgram());
        objectTypeVendorType.put(ObjectType.DVS.getNumber(), "VmwareDistributedVirtualSwitch");
    }

    public RunStoreProgram(ConfigStoreFactory.StoreType storeType, int customerId) {
        super();
        this.storeType = storeType;
        this.customerId = customerId;
    }

    public static void main(String args[]) {
        try {
            // Expects exactly three arguments: object type number, customer id, file path. A
            // non-numeric value fails in parseInt and is reported by the catch below.
            if (args.length != 3) {
                System.out.println("Usage : java -cp <> RunStoreProgram [ObjectType] [Customer ID] [Path]");
                return;
            }
            int ot = Integer.parseInt(args[0]);
            int customerId = Integer.parseInt(args[1]);
            String path = args[2];
            RunStoreProgram program = new RunStoreProgram(ConfigStoreFactory.StoreType.PSQL, customerId);
            
            BaseStoreConfigProgram storeProgram = (BaseStoreConfigProgram) objectTypeProgram.get(ot);
            program.storeObjectsFromFile(storeProgram, objectTypeVendorType.get(ot), path);
            
            // Reached only when storing succeeded; on any exception shutdown is skipped.
            storeProgram.shutdown();
            
        } catch (Exception e) {
            System.out.println("ERROR : " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    public void storeObjectsFromFile( BaseStoreConfigProgram program, String type, String path) throws Exception {
        
        // Any failure, including a missing file, is rethrown as a RuntimeException that names the
        // path.
        try {
            List<SelfDescribingMessageDO> messages = createMessages(type, path );
            storeObjectsFromMessages( program, messages);
        } catch ( Exception e ) {
          throw new RuntimeException( "Path Failed " + path + " Error " + e.getMessage() , e );
        }
    }
    
    /**
     * Each file produces exactly one message containing the whole file content; read errors are
     * printed and then rethrown.
     */
    public List<SelfDescribingMessageDO> createMessages( String objectType, String path ) throws IOException {
        byte[] content;

        try {
             content = FileUtils.readFileToByteArray( new File(path) );
             List<SelfDescribingMessageDO> messages = new ArrayList<SelfDescribingMessageDO>();
              
             messages.add(createVcMessage(objectType, content) );
             return messages;
              
            } catch( Exception e) {
              System.out.println("Error " +  e + " Path " + path);
              throw e;
            }
    }
    
    /**
     * For "VmwareDistributedVirtualSwitch" the type is
     * "com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch.config". Source id and hash
     * key are fixed; the timestamp is the current clock.
     */
    public SelfDescribingMessageDO createVcMessage(String objectType, byte[] content) throws IOException {
        return SelfDescribingMessageDO.newBuilder().setSourceId("dp-01")
                .setTimestamp(Clock.instance().getCurrentTimeMillis()).setHashKey("hash-01").setCustomerId(customerId)
                .addPayloads(ByteString.copyFrom(content))
                .setType("com.pelvanix.model.vmware.vcenter." + objectType + "." + "config").build();
    }

    public void storeObjectsFromMessages(BaseStoreConfigProgram program, List<SelfDescribingMessageDO> messages) {
        // The program's class name serves both as the "class" entry of the processor config and as
        // the interface class of the class config.
        String processorConfigClass = program.getClass().getName();
        SDMProcessorConfig config = createSampleSDMProcessorConfig(processorConfigClass, "uid-1");
        
        // CONFIG_STORE_TYPE receives the enum name, for example "PSQL" when main built this
        // instance.
        String[] properties = new String[] {"CONFIG_STORE_TYPE"};
        Object[] values = new Object[] {this.storeType.name()};
        SDMProcessorClassConfig classConfig = createSampleSDMProcessorClassConfig(program.getClass().getName(), properties, values); 
        
        // start must precede process so the program is configured before it handles messages.
        program.start("1", 0, "pgm-store", config, classConfig);
        
        for (SelfDescribingMessageDO message: messages) {
            // A new empty context is created for each message.
            SDMProcessorContext context = new SDMProcessorContext();
            program.process(message, context);
        }
        
    }
    

    public SDMProcessorConfig createSampleSDMProcessorConfig( String processorConfigClass, String uid) {
        // The resulting configuration holds only the "class" key.
        Map map = new HashMap();
        map.put("class", processorConfigClass);
        
        Configuration configuration = new MapConfiguration(map);
        return new SDMProcessorConfig(configuration, uid);
    }
    
    public SDMProcessorClassConfig createSampleSDMProcessorClassConfig(String interfaceClass, String[] properties, Object[] values) {
        Map map = new HashMap();
        
        // Pairs properties[i] with values[i], so values must be at least as long as properties;
        // any extra values are ignored.
        for ( int i=0; i<properties.length; i++ ) {
            map.put(properties[i], values[i]);
        }
        
        Configuration classConfiguration = new MapConfiguration(map);
        return new SDMProcessorClassConfig(classConfiguration, interfaceClass);
    }

}
