/*
 * Runs one scheduled processor in-process and then uploads or prints what it produced. The
 * processor is a BaseSDMProcessor subclass loaded by class name, and it runs against a PSQL config
 * store and an in-memory metric store. main reads the class name, an optional UtilityMode and two
 * system properties, then hands off to runProgram. runTimedProgram builds a processor config and a
 * class config, then calls start before collect. In doOp mode each returned message goes to Kafka
 * through SDMReplayer.upload; in any other mode all messages are written as protobuf text to one
 * file under /tmp.
 */
package com.pelvanix.tools;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.grid.sdmgraph.SDMProcessorClassConfig;
import com.pelvanix.grid.sdmgraph.SDMProcessorConfig;
import com.pelvanix.grid.sdmgraph.SDMProcessorContext;
import com.pelvanix.grid.uploadHandler.UploadHandler;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.programs.BaseSDMProcessor;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.metrics.MetricStoreFactory;
import com.pelvanix.tools.commands.framework.CommandUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.MapConfiguration;

public class RunTimedProgram {
   /**
    * System property naming the partition to run as; when it is absent or empty, partition 0 is
    * used.
    */
   private static final String PARTITION_ID_TO_USE = "partition.id.to.use";
   /**
    * printSdm appends the partition id, the current millis and ".txt", so partition 3 at millis
    * 1000 gives /tmp/run_time_progam_3_1000.txt.
    */
   private static final String PRINT_SDM_FILE_LOC = "/tmp/run_time_progam_";

   public static void main(String[] args) throws Exception {
      if (
         args == null ||
         args.length < 1
      ) {
         System.out.println("Need timed program name");
         System.exit(1);
      }
      // The mode is read only when there are exactly two arguments; with three or more the extras
      // are ignored and the mode stays doOp. valueOf matches the constant name exactly, including
      // case.
      UtilityMode mode = UtilityMode.doOp;
      if (args.length == 2) {
         try {
            mode = UtilityMode.valueOf(args[1]);
         } catch (IllegalArgumentException e) {
            System.out.println("Invalid utility mode give " + args[1]);
            System.exit(1);
         }
      }
      String samzaParitionId = System.getProperty(PARTITION_ID_TO_USE);
      // A non-numeric property value makes parseInt throw NumberFormatException before anything
      // runs.
      int partitionId = NullOrEmpty.isTrue(samzaParitionId) ? 0 : Integer.parseInt(samzaParitionId);
      String numPartitions = System.getProperty("num.topic3.partitions");
      // Only an unset or empty value is replaced with "1"; a value the caller set is kept.
      if (NullOrEmpty.isTrue(numPartitions)) {
         System.setProperty("num.topic3.partitions", "1");
      }
      runProgram(args[0], partitionId, mode);
   }

   public static void runProgram(String arg,
                                 int partitionId,
                                 UtilityMode mode) throws Exception {
      // arg must be a fully qualified class name. asSubclass throws ClassCastException if the
      // class is not a BaseSDMProcessor, and newInstance needs a public no-arg constructor.
      Class<?> programClass = Class.forName(arg);
      Class<? extends BaseSDMProcessor> timedProgramClass = programClass.asSubclass(BaseSDMProcessor.class);
      BaseSDMProcessor program = timedProgramClass.newInstance();
      ConfigStoreFactory.StoreType storeType = ConfigStoreFactory.StoreType.PSQL;
      // This store is used only by the UploadHandlers created in doOp mode; the processor's own
      // store type is passed separately as storeType.
      ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateUncachedStore(storeType);
      Optional<ImmutableList<SelfDescribingMessageDO>> opSdms = runTimedProgram(
         program, storeType, MetricStoreFactory.StoreType.MEMORY, partitionId, false
      );
      // An absent result from collect means nothing is uploaded or printed.
      if (opSdms.isPresent()) {
         ImmutableList<SelfDescribingMessageDO> retSdms = opSdms.get();
         System.out.println(String.format("(upload in kafka)/print %s sdms", retSdms.size()));
         if (mode == UtilityMode.doOp) {
            for (SelfDescribingMessageDO sdm : retSdms) {
               // A fresh handler is built for every message and closed in finally, so it is closed
               // even when the upload fails. That failure then propagates as a RuntimeException
               // and the remaining messages are skipped.
               UploadHandler uploadHandler = new UploadHandler(
                  CommandUtils.getConfiguration(SDMReplayer.KAFKA_BROKER_HOST_PORT_DEFAULT, SDMReplayer.ZK_HOST_PORT_DEFAULT), false, configStore
               );
               try {
                  uploadSdm(uploadHandler, sdm);
               } finally {
                  uploadHandler.close();
               }
            }
         } else {
            printSdm(partitionId, retSdms);
         }
      }
   }

   private static void printSdm(int partitionId, ImmutableList<SelfDescribingMessageDO> sdms) throws Exception {
      // The millis timestamp makes the name differ between runs; the delete branch matters only
      // when two runs land on the same partition and millisecond.
      String filePath = PRINT_SDM_FILE_LOC + partitionId + "_" + Clock.instance().getCurrentTimeMillis() + ".txt";
      File f = new File(filePath);
      if (f.exists()) {
         f.delete();
      }
      f.createNewFile();
      // The writer appends, but to a file that was just created empty, so the output holds only
      // this run's messages.
      PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(filePath, true)));
      try {
         for (SelfDescribingMessageDO sdm : sdms) {
            // Each message is written in multi-line protobuf text format, one after another.
            writer.println(TextFormat.printToString(sdm));
         }
      } finally {
         writer.flush();
         writer.close();
      }
   }

   /**
    * Uses the message's own customer id and timestamp. Any failure, including a parse error, is
    * rethrown unchecked with the type and customer id in the text.
    */
   private static void uploadSdm(UploadHandler uploadHandler, SelfDescribingMessageDO s) {
      try {
         System.out.println(String.format("Uploading Sdm Type [%s] for customerId [%s]", s.getType(), s.getCustomerId()));
         SDMReplayer.upload(
            s.getCustomerId(), uploadHandler, s, s.getTimestamp()
         );
      } catch (Exception e) {
         throw new RuntimeException(
            String.format("Failed to upload Sdm Type [%s] for customerId [%s]", s.getType(), s.getCustomerId()), e
         );
      }
   }

   private static Optional<ImmutableList<SelfDescribingMessageDO>> runTimedProgram(
      BaseSDMProcessor program,
      ConfigStoreFactory.StoreType cType,
      MetricStoreFactory.StoreType mType,
      int partitionId,
      boolean checkpoint
   ) {
      Class processorConfigClass = program.getClass();
      SDMProcessorConfig config = createSampleSDMProcessorConfig(processorConfigClass.getName(), "uid-l2-pgm");
      SDMProcessorClassConfig classConfig = createSampleSdmProcessorClassConfig(
         cType,
         mType,
         processorConfigClass,
         new HashMap<String, Object>(),
         true,
         partitionId
      );
      // start must come before collect. The literal id and name strings are passed through
      // unchanged.
      program.start("1", partitionId, "l2-pgm", config, classConfig);
      // collect receives an empty context, and checkpoint is false when called from runProgram.
      return program.collect(
         new SDMProcessorContext(
         ),
         checkpoint
      );
   }

   private static SDMProcessorConfig createSampleSDMProcessorConfig(String processorConfigClass, String uid) {
      // The processor config holds just the "class" entry naming the processor's runtime class.
      Map map = new HashMap<>();
      map.put("class", processorConfigClass);
      Configuration configuration = new MapConfiguration(map);
      return new SDMProcessorConfig(configuration, uid);
   }

   /**
    * properties and values are parallel arrays: values must be at least as long as properties, and
    * any extra values are ignored.
    */
   private static SDMProcessorClassConfig createSampleSDMProcessorClassConfig(String interfaceClass, String[] properties, Object[] values) {
      Map map = new HashMap();
      for (int i = 0; i < properties.length; i++) {
         map.put(properties[i], values[i]);
      }
      // Put last, so this "false" overrides any same-named entry from the arrays.
      map.put("REJECT_IF_MANAGER_NOT_FOUND", "false");
      Configuration classConfiguration = new MapConfiguration(map);
      return new SDMProcessorClassConfig(classConfiguration, interfaceClass);
   }

   private static SDMProcessorClassConfig createSampleSdmProcessorClassConfig(ConfigStoreFactory.StoreType cType,
                                                                              MetricStoreFactory.StoreType mType,
                                                                              Class processorConfigClass,
                                                                              Map<String, Object> props,
                                                                              boolean isTimed,
                                                                              int partitionId) {
      // names and values are kept parallel: index i of one pairs with index i of the other when
      // the map is built.
      List<String> names = Lists.newArrayList();
      List<Object> values = Lists.newArrayList();
      names.addAll(
         Lists.newArrayList(
            "CONFIG_STORE_TYPE",
            "METRIC_STORE_TYPE",
            "INTERVALS_IN_SECS",
            "BATCH_INTERVAL_IN_SECS",
            "TIME_OUT_MINS",
            "SCHEDULED_EXECUTION_PARTITION_ID"
         )
      );
      // TIME_OUT_MINS and the partition id go in as Integer objects and the rest as strings.
      // isTimed true gives BATCH_INTERVAL_IN_SECS "100000001"; partition 2 gives
      // SCHEDULED_EXECUTION_PARTITION_ID 2.
      values.addAll(
         Lists.newArrayList(
            cType.name(),
            mType.name(),
            "100000000",
            isTimed ? "100000001" : "100000000",
            5,
            partitionId
         )
      );
      // Extra props follow the fixed entries, so a duplicate key replaces the fixed value when the
      // map is filled. runTimedProgram passes an empty map.
      for (String k : props.keySet()) {
         names.add(k);
         values.add(props.get(k));
      }

      return createSampleSDMProcessorClassConfig(
         processorConfigClass.getName(), names.toArray(new String[0]), values.toArray(new Object[0])
      );
   }
}
