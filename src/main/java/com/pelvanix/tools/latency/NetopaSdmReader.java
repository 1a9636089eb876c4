/*
 * Turns a text dump of self-describing messages into a readable report of latency metrics. main
 * splits the dump into blocks at blank lines and passes each block to read. read parses the block
 * in protobuf text format. For the types in SDM_TYPES only, it decodes every payload as a
 * PerformanceMetricBatch and appends its values to one shared StringBuilder. The report is written
 * only after every block parses; an exception in any block is printed and ends the run before
 * anything is written.
 */
package com.pelvanix.tools.latency;

import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.model.protobufs.PerformanceMetric;
import com.pelvanix.model.protobufs.PerformanceMetricBatch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.protobufs.TimeSeries;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class NetopaSdmReader {

   /**
    * Message types whose payloads are decoded; a message of any other type adds nothing to the
    * report.
    */
   private static final List<String> SDM_TYPES = Lists.newArrayList("com.pelvanix.model.vmware.netopa.pniclatency.metric",
                                                                    "com.pelvanix.model.vmware.netopa.vnicpniclatency.metric",
                                                                    "com.vmware.model.vmware.netopa.vtepvteplatency.metric");
   
   public static void main(String[] args) throws Exception {
       
       if(args.length <2) {
           System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.NetopaSdmReader SDM_DUMP_FILE DEST_DETAILS_FILE");
           return;
       }
       
       String SDMS_FILE = args[0];
       String destPath = args[1];
       try (LineNumberReader reader = new LineNumberReader( new FileReader(new File(SDMS_FILE)))) {
            StringBuilder sb = new StringBuilder();
            StringBuilder output = new StringBuilder();
            
            String line = null;
            while((line = reader.readLine())!=null) {
                // The blank line that ends a block stays in the block, where the text parser
                // treats it as whitespace. Consecutive blank lines produce blocks with no fields,
                // whose type matches no entry and so add nothing.
                sb.append(line).append("\n");
                if(line.trim().isEmpty()) {
                    //process sdm
                    read(sb.toString(), output);
                    sb.setLength(0);
                }
            }
            if(sb.length() > 0) {
                //process last sdm, not followed by a blank line
                read(sb.toString(), output);
            }
            
            File destFile = new File(destPath);
            // The old file is deleted first because the writer below opens in append mode;
            // otherwise a rerun would add to the previous report.
            if(destFile.exists()) {
                FileUtils.forceDelete(destFile);
            }
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(destPath, true))){
                bw.write(output.toString());
            }
        } catch (Exception e) {
            System.out.println("error:"+e);
        }
    }
    
    public static void read(String sdmString, StringBuilder output) throws Exception {
        SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
        TextFormat.merge(sdmString, builder);
        SelfDescribingMessageDO inputSDM = builder.build();
        
        String type = inputSDM.getType();
        
        if(SDM_TYPES.contains(type)) {
            // Each payload yields one section: a leading newline, four header lines, then each
            // metric name followed by a timestamp and Value line per point. The section ends with
            // a separator that has no newline of its own, so the next section's leading newline
            // closes it.
            for(ByteString payload: inputSDM.getPayloadsList()) {
                PerformanceMetricBatch batch = PerformanceMetricBatch.parseFrom(payload.toByteArray());
                output.append("\n");
                output.append("ManagerId:"+batch.getManagerId()+"\n");
                output.append("ManagerType:"+batch.getManagerType()+"\n");
                output.append("MorType:"+batch.getMor().getType()+"\n");
                output.append("MorValue:"+batch.getMor().getVal()+"\n");
                
                for(PerformanceMetric metric : batch.getPerformanceMetricsList()) {
                    output.append(metric.getMetricName()+":\n");
                    for(TimeSeries ts : metric.getTimeSeriesList()) {
                        output.append("timestamp:"+ts.getTimestamp()+"\n");
                        output.append("Value:"+ts.getLongValue()+"\n");
                    }
                }
                
                output.append("===================================");
            }
        }
    }
}
