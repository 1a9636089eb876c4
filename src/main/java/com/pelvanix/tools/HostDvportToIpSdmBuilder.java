/*
 * Builds one HostDvportToIp message with a single host/dvport/IP binding from four command-line
 * arguments, wraps it in a SelfDescribingMessageDO, and prints its text form to stdout. main
 * checks the argument count, the constructor parses the arguments, and writeToFile assembles and
 * prints the message.
 */
package com.pelvanix.tools;

import com.google.protobuf.ByteString;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.dataproviders.core.impl.flow.FlowManagedObjectType;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.base.HostDvportToIp;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a tool to create a single HostDvportToIp SDM and print it to stdout.
 */
public class HostDvportToIpSdmBuilder {
  /**
   * Taken once when the object is built and used as the batch time. The SDM timestamp is read
   * separately in createSdm, so the two can differ slightly.
   */
  private final long BATCH_END_TS = System.currentTimeMillis();
  private final int FLOW_COLLECTOR_ID = 0;
  final int HOST_MGMT_IP;
  final int IP_DOMAIN = 1;
  final int SRC_IP;
  final int DVPORT;
  final int CUSTOMER_ID;
  static final String USAGE = "Expected parameters: <customerId> <HostIp> <srcIp> <dvPort>";

  /**
   * IPs are converted with IpAddressUtils.ipToInt. A customer id or dvport that is not an integer
   * throws NumberFormatException here.
   */
  HostDvportToIpSdmBuilder(String customerId, String hostMgmtIp, String srcIp, String dvPort){

    HOST_MGMT_IP = IpAddressUtils.ipToInt(hostMgmtIp);
    SRC_IP = IpAddressUtils.ipToInt(srcIp);
    DVPORT = Integer.parseInt(dvPort);
    CUSTOMER_ID = Integer.parseInt(customerId);
  }


  void writeToFile() throws Exception{

    HostDvportToIp.Builder b = HostDvportToIp.newBuilder();

    b.setCollectorId(FLOW_COLLECTOR_ID).setBatchTimeMs(BATCH_END_TS);

    b.addBindings(HostDvportToIp.Binding.newBuilder().setHost(HOST_MGMT_IP).setDvport(DVPORT)
        .setIpDomain(IP_DOMAIN).setSrcIp(SRC_IP));


    List<ByteString> payloads = new ArrayList<>();
    payloads.add(b.build().toByteString());
    // The type is "com.pelvanix.model.vmware.vds.hostportbinding." followed by the lowercased text
    // of CONFIG.
    String upstreamDataType = "com.pelvanix.model.vmware.vds."+FlowManagedObjectType.HostPortBinding.name().toLowerCase()+"."+PropertyTypeEnum.CONFIG.toString().toLowerCase();
    SelfDescribingMessageDO sdm = createSdm(payloads,upstreamDataType);
    System.out.println(sdm.toString());
  }
  private SelfDescribingMessageDO createSdm(List<ByteString> payloads, String upstreamDataType) {
    SelfDescribingMessageDO.Builder sdmBuilder = SelfDescribingMessageDO.newBuilder();
    sdmBuilder.setType(upstreamDataType).
        setSourceId("test").setTimestamp(System.currentTimeMillis()).setCustomerId(CUSTOMER_ID).setHashKey("single_container");
    sdmBuilder.addAllPayloads(payloads);
    return sdmBuilder.build();
  }

  /**
   * Exactly four arguments are required, in the order shown in USAGE; any other count throws with
   * that message.
   */
  public static void main(String[] args) throws Exception{
    if(args.length !=4){
      throw new IllegalArgumentException(USAGE);
    }
    HostDvportToIpSdmBuilder hostDvportToIpSdmBuilder = new HostDvportToIpSdmBuilder(args[0],args[1],args[2],args[3]);
    hostDvportToIpSdmBuilder.writeToFile();
  }

}
