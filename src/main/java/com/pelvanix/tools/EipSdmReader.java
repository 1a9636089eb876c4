/*
 * Turns a text dump of self-describing messages into a list of endpoint IP entries sorted by
 * timestamp. main splits the dump into blocks, each ending at a blank line. read parses each block
 * as a text-format SelfDescribingMessageDO, decodes every payload as an EipSdmPayload and files
 * the resulting entity in a TreeMap keyed by the payload timestamp. After all blocks are read,
 * main writes the map in ascending timestamp order to the console and to the destination file.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.denormalized.EipSdmPayload;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EipSdmReader {

  protected static final Logger logger = LoggerFactory.getLogger(EipSdmReader.class);
  private static DateFormat format = new SimpleDateFormat("MM-dd HH:mm");

  /*
   * Read an eip sdm dump file and dump eip details
   */
  public static void main(String[] args) {
    if (args.length < 2) {
      System.out
          .println("Usage : java -cp .:${CP} com.pelvanix.tools.EipSdmReader SDM_DUMP_FILE DEST_DETAILS_FILE");
      return;
    }
    final String SDMS_FILE = args[0];
    final String dstPath = args[1];
    // An optional third argument keeps only entries whose name, which is their IP address, equals
    // it; the empty default is passed through NullOrEmpty.isTrue so every entry is kept.
    String filterEip = "";
    if (args.length == 3) {
      filterEip = args[2];
    }
    format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
    try (LineNumberReader reader = new LineNumberReader(new FileReader(new File(SDMS_FILE)))) {
      String line;
      StringBuilder sb = new StringBuilder();
      TreeMap<Long, EndpointIPEntity> eips = new TreeMap<Long, EndpointIPEntity>();
      while ((line = reader.readLine()) != null) {
        sb.append(line).append("\n");
        if (line.trim().isEmpty()) {
          read(sb.toString(), eips, filterEip);
          sb.setLength(0);
        }
      }
      // Parses the last block when the dump does not end with a blank line, so its payloads are
      // not dropped.
      if (sb.length() > 0) {
        read(sb.toString(), eips, filterEip);
      }
      File dstFile = new File(dstPath);
      // The writer below opens in append mode, so deleting the file first leaves only this run's
      // output in it.
      if (dstFile.exists()) {
        FileUtils.forceDelete(dstFile);
      }
      try (BufferedWriter bw = new BufferedWriter(new FileWriter(dstPath, true))) {
        System.out.println("Writing details in dstFile: " + dstPath);
        for (long ts : eips.keySet()) {
          Date tsDate = new Date(ts);
          DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
          format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
          String formatted = format.format(tsDate);
          System.out.println(formatted + ":" + eips.get(ts));
          bw.write(formatted + ":" + eips.get(ts));
          bw.write("\n");
        }
      }
    } catch (Exception e) {
      // Any read, parse or write failure ends the run here with a stack trace on stderr, and
      // output already written stays.
      System.err.println(Throwables.getStackTraceAsString(e));
    }
  }

  public static void read(String sdmString, TreeMap<Long, EndpointIPEntity> eips,
      String filterEip) throws Exception {
    SelfDescribingMessageDO.Builder builder = SelfDescribingMessageDO.newBuilder();
    TextFormat.merge(sdmString, builder);
    SelfDescribingMessageDO inputSDM = builder.build();

    // read each attached payload
    List<ByteString> eipSdmPayloads = inputSDM.getPayloadsList();
    for (ByteString payloadBytes : eipSdmPayloads) {
      EipSdmPayload.Builder builderEip = EipSdmPayload.newBuilder();
      builderEip.mergeFrom(payloadBytes);
      EipSdmPayload eipPayload = builderEip.build();
      // build endpoint ip to get name from ipaddress
      EndpointIPEntity eip = new EndpointIPEntity();
      eip.setPayload(eipPayload.getPayload());
      // The name is taken from the IP address of the entity after its payload is set, so this line
      // comes after setPayload.
      eip.setName(eip.getIpAddress().getIpAddress());
      if (NullOrEmpty.isTrue(filterEip) || eip.getName().equals(filterEip)) {
        // Entries are keyed by timestamp, so a later payload with the same ts replaces the earlier
        // one whatever its IP.
        eips.put(eipPayload.getTs(), eip);
      }
    }

  }
}
