/*
 * Rewrites vCenter inventory messages so that host and datastore records link to each other
 * according to where VMs run. main reads text-format SelfDescribingMessageDO records, split on
 * blank lines, from a fixed input file and sets each customer id to 0. queueSDM sorts the records
 * into the static vm, host and datastore sets by hash-key prefix. From each VM's runtime host and
 * datastore list, main fills two static maps that link the two sides. It then replaces the
 * datastore list of each linked host, and the host mounts and a generated VMFS info of each linked
 * datastore. buildSDM collects the rebuilt messages, and writeSDMs writes them to the output file.
 * The static collections are filled and read in that order and never cleared.
 */
package com.pelvanix.tools;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.Datastore;
import com.pelvanix.model.vmware.vcenter.DatastoreHostMount;
import com.pelvanix.model.vmware.vcenter.HostScsiDiskPartition;
import com.pelvanix.model.vmware.vcenter.HostSystem;
import com.pelvanix.model.vmware.vcenter.HostVmfsVolume;
import com.pelvanix.model.vmware.vcenter.ManagedObjectReference;
import com.pelvanix.model.vmware.vcenter.VirtualMachine;
import com.pelvanix.model.vmware.vcenter.VmfsDatastoreInfo;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class HostDatastoreLinkCreator {


    /**
     * Host MOR value to the set of datastore MOR values seen on VMs running on that host. It is
     * filled only from VM messages.
     */
    public final static Map<String, Set<String>> hostDatastoreMap    = Maps.newHashMap();

    /**
     * Reverse of hostDatastoreMap: datastore MOR value to the set of host MOR values whose VMs use
     * it.
     */
    public final static Map<String, Set<String>> datastoreHostMap    = Maps.newHashMap();

    /**
     * Messages are kept in hash sets, so records that are equal by value collapse into one and
     * output order is not the input order.
     */
    public final static Set<SelfDescribingMessageDO> hostSDMs        = Sets.newHashSet();

    public final static Set<SelfDescribingMessageDO> datastoreSDMs        = Sets.newHashSet();

    public final static Set<SelfDescribingMessageDO> vmSDMs          = Sets.newHashSet();

    /**
     * Only this set is written out, so VM messages and any host or datastore without a link never
     * reach the output file.
     */
    public final static Set<SelfDescribingMessageDO> modifiedSDMs    = Sets.newHashSet();

    public static void main(String[] args) {

        String inputSDMFile = "/Users/exampleuser/vmworld2015-combined-demo1-2";

        String outputSDMFile = "/Users/exampleuser/vmworld2015-combined-demo1-2-host-datastoreLink.sdms";

        try (LineNumberReader reader = new LineNumberReader(new FileReader(new File(inputSDMFile)))) {

            String line = null;
            StringBuilder sb = new StringBuilder();
            // The line is appended before the blank-line check, so each parsed record includes its
            // terminating blank line.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
                if (line.trim().isEmpty()) {
                    SelfDescribingMessageDO.Builder builder1 = SelfDescribingMessageDO
                                    .newBuilder();
                    // A malformed record throws TextFormat.ParseException, an IOException, so the
                    // whole run stops in the catch block below.
                    TextFormat.merge(sb.toString(), builder1);

                    builder1.setCustomerId(0);

                    queueSDM(builder1.build());

                    sb.setLength(0);
                }
            }

            // Handles a final record that has no trailing blank line after it.
            if (sb.length() > 0) {
                sb.append("\n");

                SelfDescribingMessageDO.Builder builder1 = SelfDescribingMessageDO
                                .newBuilder();
                TextFormat.merge(sb.toString(), builder1);

                builder1.setCustomerId(0);

                queueSDM(builder1.build());

                sb.setLength(0);
            }

            // Each VM message is expected to carry one JSON payload. More than one throws a
            // RuntimeException, which the IOException handler does not catch.
            for (SelfDescribingMessageDO sdm : vmSDMs) {
                if (sdm.getPayloadsCount() > 1) {
                    throw new RuntimeException("Too many payloads in an sdm");
                }

                VirtualMachine vm = CommonUtils.parseObject(sdm.getPayloads(0).toStringUtf8(), VirtualMachine.class);

                ManagedObjectReference hostMor = vm.getRuntime().getHost();
                List<ManagedObjectReference> datastoreMors = vm.getDatastore();

                // Get-or-create: a new set is not yet in the map, so it is put back after the
                // loop. Example: vm on host-10 using datastore-1 and datastore-2 yields
                // host-10→{datastore-1, datastore-2} and datastore-1→{host-10},
                // datastore-2→{host-10}.
                Set<String> hostDatastoreSet = hostDatastoreMap.get(hostMor.getValue());
                if (hostDatastoreSet == null) {
                    hostDatastoreSet = Sets.newHashSet();
                }
                for (ManagedObjectReference dsMor : datastoreMors) {
                    hostDatastoreSet.add(dsMor.getValue());

                    Set<String> datastoreHostSet = datastoreHostMap.get(dsMor.getValue());
                    if (datastoreHostSet == null) {
                        datastoreHostSet = Sets.newHashSet();
                    }
                    datastoreHostSet.add(hostMor.getValue());

                    datastoreHostMap.put(dsMor.getValue(), datastoreHostSet);
                }

                hostDatastoreMap.put(hostMor.getValue(), hostDatastoreSet);
            }

            System.out.println(datastoreHostMap);
            System.out.println(hostDatastoreMap);

            for (SelfDescribingMessageDO sdm : hostSDMs) {
                // The maps are keyed by MOR value, so a host message is linked only when its hash
                // key equals its host MOR value.
                if (hostDatastoreMap.get(sdm.getHashKey()) == null) {
                    continue;
                }
                if (sdm.getPayloadsCount() > 1) {
                    throw new RuntimeException("Too many payloads in an sdm");
                }
                HostSystem hostSystem = CommonUtils.parseObject(sdm.getPayloads(0).toStringUtf8(), HostSystem.class);
                // Existing datastore references are dropped so the host lists only the datastores
                // derived from VMs.
                hostSystem.getDatastore().clear();

                for (String ds : hostDatastoreMap.get(sdm.getHashKey())) {
                    ManagedObjectReference mor = new ManagedObjectReference();
                    mor.setType("Datastore");
                    mor.setValue(ds);

                    hostSystem.getDatastore().add(mor);
                }

                buildSDM(ByteString.copyFromUtf8(CommonUtils.serializeToJson(hostSystem)), sdm);
            }

            for (SelfDescribingMessageDO sdm : datastoreSDMs) {
                if (datastoreHostMap.get(sdm.getHashKey()) == null) {
                    continue;
                }
                if (sdm.getPayloadsCount() > 1) {
                    throw new RuntimeException("Too many payloads in an sdm");
                }
                Datastore datastore = CommonUtils.parseObject(sdm.getPayloads(0).toStringUtf8(), Datastore.class);
                // Existing host mounts are discarded; each linked host becomes a mount with only
                // its key set.
                datastore.getHost().clear();

                for (String host : datastoreHostMap.get(sdm.getHashKey())) {
                    ManagedObjectReference mor = new ManagedObjectReference();
                    mor.setType("HostSystem");
                    mor.setValue(host);

                    DatastoreHostMount dhm = new DatastoreHostMount();
                    dhm.setKey(mor);
                    datastore.getHost().add(dhm);
                }

                // A VMFS info with fixed size limits is attached. Only the name, URL, free space
                // and timestamp come from the source datastore.
                VmfsDatastoreInfo vmfsInfo = new VmfsDatastoreInfo();
                vmfsInfo.setMaxPhysicalRDMFileSize(70368744177664L);
                vmfsInfo.setMaxVirtualRDMFileSize(68169720922112L);
                vmfsInfo.setName(datastore.getName());
                vmfsInfo.setUrl(datastore.getSummary().getUrl());
                vmfsInfo.setFreeSpace(datastore.getSummary().getFreeSpace());
                vmfsInfo.setMaxFileSize(69201586814976L);
                vmfsInfo.setTimestamp(sdm.getTimestamp());

                HostVmfsVolume vmfsVolume = new HostVmfsVolume();
                vmfsVolume.setBlockSizeMb(1);
                vmfsVolume.setMaxBlocks(63963136);
                vmfsVolume.setMajorVersion(5);
                vmfsVolume.setVersion("5.60");
                vmfsVolume.setUuid(vmfsInfo.getUrl().substring("ds:///vmfs/volumes/".length(), vmfsInfo.getUrl().length() - 1));
                vmfsVolume.setVmfsUpgradable(false);
                vmfsVolume.setSsd(false);
                vmfsVolume.setType("VMFS");
                // A datastore is marked local exactly when its summary reports no multiple-host
                // access.
                if (!datastore.getSummary().isMultipleHostAccess()) {
                    vmfsVolume.setLocal(true);
                } else {
                    vmfsVolume.setLocal(false);
                }
                vmfsVolume.setName(datastore.getName());
                vmfsVolume.setCapacity(datastore.getSummary().getCapacity());
                vmfsVolume.getExtent().clear();
                HostScsiDiskPartition partition = new HostScsiDiskPartition();
                // Each extent gets a random "naa." disk name with 32 hex digits and a partition
                // number of 1 or 2.
                partition.setDiskName("naa." + getRandomHexString(32));
                partition.setPartition(new Random().nextInt(2) + 1);
                vmfsVolume.getExtent().add(partition);

                // nextInt(10) returns 0–9, and 0, 3, 6 and 9 pass the test, so roughly 4 in 10
                // datastores get a second extent.
                if (new Random().nextInt(10) % 3 == 0) {
                    partition = new HostScsiDiskPartition();
                    partition.setDiskName("naa." + getRandomHexString(32));
                    partition.setPartition(new Random().nextInt(2) + 1);
                    vmfsVolume.getExtent().add(partition);
                }

                vmfsInfo.setVmfs(vmfsVolume);
                datastore.setInfo(vmfsInfo);

                buildSDM(ByteString.copyFromUtf8(CommonUtils.serializeToJson(datastore)), sdm);
            }

            writeSDMs(outputSDMFile, modifiedSDMs);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Integer.toHexString drops leading zeros and yields 1 to 8 characters, so chunks are appended
     * until the length reaches numchars and the result is then cut to exactly numchars. For 32, at
     * least four chunks are needed. A negative numchars makes substring throw.
     */
    public static String getRandomHexString(int numchars){
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        while(sb.length() < numchars){
            sb.append(Integer.toHexString(r.nextInt()));
        }

        return sb.toString().substring(0, numchars);
    }

    /**
     * Copies customer id (already 0 from parsing), timestamp, hash key, source id and type from
     * the original message. The replacement JSON becomes the single payload.
     */
    public static void buildSDM(ByteString byteString, SelfDescribingMessageDO sdm) {
        SelfDescribingMessageDO.Builder retSDMBuilder = SelfDescribingMessageDO.newBuilder();

        retSDMBuilder.setCustomerId(sdm.getCustomerId());
        retSDMBuilder.setTimestamp(sdm.getTimestamp());
        retSDMBuilder.setHashKey(sdm.getHashKey());
        retSDMBuilder.addPayloads(byteString);
        retSDMBuilder.setSourceId(sdm.getSourceId());
        retSDMBuilder.setType(sdm.getType());
        modifiedSDMs.add(retSDMBuilder.build());
    }

    /**
     * Routing depends only on the hash-key prefix ("vm-", "host-", "datastore-"); any other
     * message is printed and dropped.
     */
    public static void queueSDM(SelfDescribingMessageDO sdm) {
        if (sdm.getHashKey().startsWith("vm-")) {
            vmSDMs.add(sdm);
        } else if (sdm.getHashKey().startsWith("host-")) {
            hostSDMs.add(sdm);
        } else if (sdm.getHashKey().startsWith("datastore-")) {
            datastoreSDMs.add(sdm);
        } else {
            System.out.println("Ignoring sdm of type " + sdm.getHashKey());
        }
    }

    /**
     * A message's toString is its text format, which ends in a newline, so println leaves a blank
     * line between records. That is the same delimiter main splits input on. Open or write errors
     * are printed to stderr, and the writer is closed if it was created.
     */
    private static void writeSDMs(String outFile, Set<SelfDescribingMessageDO> sdmList) {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(outFile));
            for (SelfDescribingMessageDO sdm : sdmList) {
                pw.println(sdm.toString());
            }

        } catch (Exception ex) {
            System.err.format("PrintException: %s%n", ex);
        }
        if (pw != null) {
            pw.close();
        }

    }

}
