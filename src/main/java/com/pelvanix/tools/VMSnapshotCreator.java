/*
 * Enriches VM inventory messages with synthetic snapshot data. process reads a spec file of
 * "mor,createTime,snapSize" lines, then scans a text-format file of SelfDescribingMessageDO
 * records separated by blank lines. processSDM handles each record whose hash key appears in the
 * spec: it parses the VirtualMachine JSON payload and attaches a generated snapshot tree. It also
 * copies controllers and a disk backing from a sample VirtualHardware file and rewrites the file
 * layout from a sample layout file, including sizes for delta disks. The rebuilt messages are
 * written back out in text format. The static snapshotMors pool must be filled by initSnapMors
 * before process runs, because extra snapshot layouts draw their keys from it.
 */
package com.pelvanix.tools;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.vcenter.ManagedObjectReference;
import com.pelvanix.model.vmware.vcenter.VirtualDevice;
import com.pelvanix.model.vmware.vcenter.VirtualDeviceBackingInfo;
import com.pelvanix.model.vmware.vcenter.VirtualDisk;
import com.pelvanix.model.vmware.vcenter.VirtualDiskFlatVer2BackingInfo;
import com.pelvanix.model.vmware.vcenter.VirtualHardware;
import com.pelvanix.model.vmware.vcenter.VirtualIDEController;
import com.pelvanix.model.vmware.vcenter.VirtualMachine;
import com.pelvanix.model.vmware.vcenter.VirtualMachineConfigInfoDatastoreUrlPair;
import com.pelvanix.model.vmware.vcenter.VirtualMachineFileLayoutEx;
import com.pelvanix.model.vmware.vcenter.VirtualMachineFileLayoutExFileInfo;
import com.pelvanix.model.vmware.vcenter.VirtualMachineFileLayoutExSnapshotLayout;
import com.pelvanix.model.vmware.vcenter.VirtualMachineSnapshotInfo;
import com.pelvanix.model.vmware.vcenter.VirtualMachineSnapshotTree;
import com.pelvanix.model.vmware.vcenter.VirtualSCSIController;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.io.Charsets;

public class VMSnapshotCreator {

    /**
     * One parsed spec line: the VM mor, a create time, and a snapshot size in megabytes. equals
     * and hashCode are not overridden, so a set of these keeps every instance, even two with the
     * same mor.
     */
    public static class VMSnapSpec {
        public final String mor;
        public final long createTime;
        public final long snapSize;   // in MB

        public VMSnapSpec(String mor, long createTime, long snapSize) {
            this.mor = mor;
            this.createTime = createTime;
            this.snapSize = snapSize;

        }

        @Override
        public String toString() {
            return "VMSnapSpec{" +
                    "mor='" + mor + '\'' +
                    ", createTime=" + createTime +
                    ", snapSize=" + snapSize +
                    '}';
        }
    }

    /**
     * Shared pool of spare snapshot mor values. processSDM removes each value it uses, so no two
     * VMs get the same extra key within a run.
     */
    public static final Set<String> snapshotMors = Sets.newHashSet();
    /**
     * Draws 150 random numbers from 0 to 299 and adds "snapshot-N" for each. Repeated draws
     * collapse in the set, so the pool holds at most 150 values, usually fewer.
     */
    public static void initSnapMors() {
        Random rn = new Random(System.currentTimeMillis());
        for (int i = 0; i < 150; i++) {
            snapshotMors.add("snapshot-" + rn.nextInt(300));
        }
    }
    /**
     * Fills the snapshot pool first, then runs process on fixed input and output paths.
     */
    public static void main(String[] args) {

        initSnapMors();
        String mortimeFile 	    = "/Users/sampleuser/snapshot-spec.txt";
        String vmSDMFile 	    = "/Users/sampleuser/vmworld2015-combined-demo1-2";
        String layoutExFile 	= "/Users/sampleuser/layoutEx.txt";
        String backingInfoFile 	= "/Users/sampleuser/backingInfo.json";
        String outFileName 	    = "/Users/sampleuser/vmworld2015-combined-demo1-2-updated-vms.outFile";

        process(mortimeFile, vmSDMFile, layoutExFile, backingInfoFile, outFileName);

    }

    /**
     * Reads every input before writing anything. An IOException during reading is printed and
     * stops the run before writeSDMs, so no output file is produced.
     */
    public static void process(String morFile, String sdmFile , String layoutExFile,
                               String backingInfoFile, String outFile) {
        Set<VMSnapSpec> vmSnapSpecs = Sets.newHashSet();
        Set<String> selectVMs = Sets.newHashSet();
        List<SelfDescribingMessageDO> sdmList = Lists.newArrayList();

        SelfDescribingMessageDO modSDM = null;
        LineNumberReader reader = null;

        try {
            // Read the mor,createTime,snapSize lines
            for (String line : Files.readAllLines(Paths.get(morFile), Charsets.UTF_8)) {
                // A line with fewer than three comma-separated fields, including a blank line,
                // throws ArrayIndexOutOfBoundsException. A non-numeric time or size throws
                // NumberFormatException. Neither is caught here, so both end the run.
                String [] strings = line.split(",");
                VMSnapSpec vmss = new VMSnapSpec(strings[0], Long.parseLong(strings[1]), Long.parseLong(strings[2]));
                vmSnapSpecs.add(vmss);
                // Only the mor is used to select records. The spec's create time is carried in
                // VMSnapSpec but not read by processSDM.
                selectVMs.add(vmss.mor);
                System.out.println(line);
            }

            reader = new LineNumberReader(new FileReader(new File(sdmFile)));

            StringBuilder sb = new StringBuilder();
            String line;
            // Lines accumulate until a blank or whitespace-only line closes a record. A second
            // blank line in a row parses as an empty message, whose hash key is not among the
            // selected mors, so it is skipped.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");

                if (line.trim().isEmpty()) {
                    SelfDescribingMessageDO.Builder builder1 = SelfDescribingMessageDO.newBuilder();
                    // TextFormat.ParseException is an IOException, so one malformed record stops
                    // the whole run through the catch below.
                    TextFormat.merge(sb.toString(), builder1);
                    SelfDescribingMessageDO sdm = builder1.build();
                    if (selectVMs.contains(sdm.getHashKey())) {
                        modSDM = processSDM(sdm, vmSnapSpecs, layoutExFile, backingInfoFile);
                        if (modSDM != null) sdmList.add(modSDM);
                    }
                    sb.setLength(0);
                }
            }

            // Handles a final record that is not followed by a blank line.
            if (sb.length() > 0) {
                sb.append("\n");
                SelfDescribingMessageDO.Builder builder1 = SelfDescribingMessageDO.newBuilder();
                TextFormat.merge(sb.toString(), builder1);
                SelfDescribingMessageDO sdm = builder1.build();
                if (selectVMs.contains(sdm.getHashKey())) {
                    modSDM = processSDM(sdm, vmSnapSpecs, layoutExFile, backingInfoFile);
                    if (modSDM != null) sdmList.add(modSDM);
                }
                sb.setLength(0);
            }

            writeSDMs(outFile, sdmList);
        } catch (IOException ex) {
            System.err.format("ProcessException: %s%n", ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    System.err.format("ProcessException: %s%n", ex);
                }
            }
        }

    }

    /**
     * A protobuf message's toString ends every field line with a newline, so println adds an empty
     * line after each record. That yields the same blank-line separators that process reads. If
     * the FileWriter cannot be opened, pw stays null and nothing is written.
     */
    private static void writeSDMs(String outFile, List<SelfDescribingMessageDO> sdmList) {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(outFile));
            for (SelfDescribingMessageDO sdm: sdmList) {
                pw.println(sdm.toString());
            }
        }
        catch (Exception ex) {
            System.err.format("PrintException: %s%n" , ex);
        }
        if (pw != null) pw.close();
    }

    /**
     * Returns the rebuilt message, or null when the VM is not in the spec or any step throws. The
     * catch at the end turns every exception into a printed line and a null result, so that VM is
     * left out of the output.
     */
    private static SelfDescribingMessageDO processSDM(SelfDescribingMessageDO sdm, Set<VMSnapSpec> vmSnapSpecs, String layoutExFile, String backingInfoFile) {
        final long MSEC_PER_HOUR = 3600*1000L;
        // Formats the snapshot description time in UTC, with the trailing Z written as a literal.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        Random rn = new Random();
        Set<String> snapTimeSizeSpec = Sets.newHashSet();
        for (VMSnapSpec vmSnapSpec: vmSnapSpecs) {
            snapTimeSizeSpec.add(vmSnapSpec.mor);
        }

        try {
            String objMor = sdm.getHashKey();
            if (snapTimeSizeSpec.contains(objMor)) {

                // Both cases end in null through the catch below: more than one payload throws
                // here, and zero payloads makes getPayloads(0) throw.
                if (sdm.getPayloadsCount() > 1) {
                    throw new RuntimeException("Too many payloads in an sdm");
                }

                VirtualMachine vm = (VirtualMachine) CommonUtils.parseObject(sdm.getPayloads(0).toStringUtf8(), VirtualMachine.class);

                // Find the snapSpec
                VMSnapSpec snapSpec = null;
                // Matches on the mor inside the parsed VM rather than on the record's hash key.
                // With duplicate specs for one mor, whichever the set yields first wins.
                for (VMSnapSpec ss: vmSnapSpecs) {
                    if (ss.mor.equals(vm.getMor().getValue())) {
                        snapSpec = ss;
                        break;
                    }
                }
                if (snapSpec == null) {
                    System.err.println("Unable to find snapSpec for vm " + vm.getMor().getValue());
                    return null;
                }

                System.out.println("Processing VM " + sdm.getHashKey());

                // Create snapshot
                VirtualMachineSnapshotInfo vmSnapInfo = new VirtualMachineSnapshotInfo();

                ManagedObjectReference snapMor = new ManagedObjectReference();
                snapMor.setType("VirtualMachineSnapshot");
                // Reuses the part after the first dash of the VM mor, so "vm-123" becomes
                // "snapshot-123". A mor without a dash throws, and the VM is skipped.
                snapMor.setValue("snapshot-" + vm.getMor().getValue().split("-")[1]);

                VirtualMachineSnapshotTree snapTree = new VirtualMachineSnapshotTree();
                snapTree.setSnapshot(snapMor);
                snapTree.setVm(vm.getMor());
                snapTree.setName(vm.getName() + "-snapshot");
                // Backdates the snapshot by 0 to 219 whole hours. For example, a draw of 5 gives
                // now minus 18,000,000 ms.
                long createTime = System.currentTimeMillis() - (rn.nextInt(220)* MSEC_PER_HOUR);
                snapTree.setDescription("Snapshot of " + vm.getName() + " created at " + df.format(new Date(createTime)));
                snapTree.setState("");
                snapTree.setCreateTime(createTime);
                // nextInt() can be negative, and a negative odd value gives a remainder of -1, so
                // only even values choose POWEREDON. That is still about half the time.
                if (rn.nextInt() % 2 == 0) {
                    snapTree.setState("POWEREDON");
                } else {
                    snapTree.setState("POWEREDOFF");
                }
                snapTree.setBackupManifest(null);
                snapTree.setQuiesced(false);
                snapTree.setReplaySupported(null);
                snapTree.setDynamicType(null);

                // The new snapshot is both the current snapshot and the only root in the tree.
                vmSnapInfo.setCurrentSnapshot(snapMor);
                vmSnapInfo.getRootSnapshotList().add(snapTree);

                vm.setSnapshot(vmSnapInfo);

                // Add vmdks
                List<ManagedObjectReference> dsMors = vm.getDatastore();

                // Now get a disk
                List<VirtualDisk> virtualDisks = Lists.newArrayList();
                // Both sample files are read and parsed again for every VM, so each VM mutates its
                // own fresh copy of the layout and hardware. Only the first line of each file is
                // parsed.
                List<String> backingInfoPayload = Files.readAllLines(Paths.get(backingInfoFile), Charsets.UTF_8);
                VirtualHardware hardware = (VirtualHardware) CommonUtils.parseObject(backingInfoPayload.get(0), VirtualHardware.class);
                for (VirtualDevice vdev: hardware.getDevice()) {
                    if (vdev instanceof VirtualDisk) virtualDisks.add((VirtualDisk)vdev);
                }

                List<String> layoutExPayload = Files.readAllLines(Paths.get(layoutExFile), Charsets.UTF_8);
                VirtualMachineFileLayoutEx layoutEx = (VirtualMachineFileLayoutEx) CommonUtils.parseObject(layoutExPayload.get(0), VirtualMachineFileLayoutEx.class);

                boolean currentSnapSet = false;
                // The first snapshot layout gets the VM's own snapshot mor. Each later one takes
                // an arbitrary value from the pool and removes it from the pool. An empty pool
                // makes next() throw, and the VM is skipped.
                for (VirtualMachineFileLayoutExSnapshotLayout snapLayout: layoutEx.getSnapshot()) {
                    if (!currentSnapSet) {
                        snapLayout.setKey(snapMor);
                        currentSnapSet = true;
                    } else {
                        ManagedObjectReference mor = new ManagedObjectReference();
                        mor.setType("VirtualMachineSnapshot");
                        String snapVal = snapshotMors.iterator().next();
                        mor.setValue(snapVal);
                        snapshotMors.remove(snapVal);

                        snapLayout.setKey(mor);
                    }

                    // After each entry the loop stops with probability one half. This always
                    // happens after the first entry, so the first entry is rekeyed. The second is
                    // rekeyed with probability 1/2, the third with 1/4, and so on, and the rest
                    // keep the sample's keys.
                    if (new Random().nextInt(2) % 2 == 0) break;
                }

                List<VirtualMachineConfigInfoDatastoreUrlPair> dsUrlPairs = vm.getConfig().getDatastoreUrl();
                List<VirtualMachineFileLayoutExFileInfo> fileInfos = layoutEx.getFile();

                // Matches a bracketed datastore prefix followed by " esx-2a/esx-2a". For example,
                // "[ds1] esx-2a/esx-2a-000001-delta.vmdk" becomes "[dsA]
                // myvm/disk0-000001-delta.vmdk", where dsA is the VM's first datastore name.
                // replaceAll reads $ and backslash in the replacement specially, so names
                // containing them change the result.
                String subStr = "\\[.*?\\] esx-2a/esx-2a";
                int bdIdx = 0;
                // This is the VM's own device list, so the controllers added below become part of
                // the VM.
                List<VirtualDevice> vdevList = vm.getConfig().getHardware().getDevice();

                // First add virtual device controller from sample
                // TODO - make this smarter to copy just the VirtualSCSIController
                int controllerKey = -1;
                // Appends every SCSI and IDE controller found in the sample hardware.
                // controllerKey ends up holding the key of the last SCSI controller seen, and
                // stays -1 when there is none.
                for (VirtualDevice vdev : CollectionUtils.emptyIfNull(hardware.getDevice())) {
                    if (vdev instanceof VirtualSCSIController) {
                        vdevList.add(vdev);
                        controllerKey = ((VirtualSCSIController)vdev).getKey();
                    }
                    else if (vdev instanceof VirtualIDEController) {
                        vdevList.add(vdev);
                    }
                }

                // TODO - Make this smarter too to use the sample as well
                int unitNumber = 0;
                // Walks the list that was just extended. The appended controllers are not
                // VirtualDisk instances, so only the VM's original disks are renamed, as disk0,
                // disk1 and so on.
                for (VirtualDevice vdev : vm.getConfig().getHardware().getDevice()) {
                    if (vdev instanceof VirtualDisk) {
                        String vdiskFilenameReplacement = "[" + dsUrlPairs.get(0).getName() + "] " +  vm.getName() + "/disk" + bdIdx++;

                        VirtualDisk vdisk = (VirtualDisk) vdev;
                        if (controllerKey != -1) {
                            vdisk.setControllerKey(controllerKey);
                            // Unit numbers count up from 0 across the disks, and are set only when
                            // a SCSI controller was copied.
                            vdisk.setUnitNumber(unitNumber++);
                        }

                        // Every disk takes its backing from the first sample disk. A sample with
                        // no disks throws here, and the VM is skipped.
                        VirtualDeviceBackingInfo vdbi = virtualDisks.get(0).getBacking();
                        if (vdbi != null && vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
                            // Round-trips the backing through JSON so each disk gets its own
                            // object, then points it at the VM's first datastore. When the sample
                            // backing is not a FlatVer2 backing, the disk keeps its original
                            // backing.
                            VirtualDiskFlatVer2BackingInfo backing = (VirtualDiskFlatVer2BackingInfo) CommonUtils.parseObject(CommonUtils.serializeToJson(vdbi), VirtualDiskFlatVer2BackingInfo.class);
                            backing.setFileName(backing.getFileName().replaceAll(subStr, vdiskFilenameReplacement));
                            backing.setDatastore(dsMors.get(0));
                            vdisk.setBacking(backing);
                        }
                    }
                }

                int dd = 0;
                int de = 0;
                // Descriptors and extents are numbered separately, so the nth descriptor and the
                // nth extent both map to disk n.
                for (VirtualMachineFileLayoutExFileInfo fInfo: fileInfos) {
                    if (fInfo.getType().equals("diskDescriptor")) {
                        String replacement = "[" + dsUrlPairs.get(0).getName() + "] " +   vm.getName() + "/disk" + dd;
                        fInfo.setName(fInfo.getName().replaceAll(subStr, replacement));
                        dd++;
                    }
                    else if (fInfo.getType().equals("diskExtent")) {
                        fInfo.setName(fInfo.getName().replaceAll(subStr, "[" + dsUrlPairs.get(0).getName() + "] " + vm.getName() + "/disk" + de));
                        de++;

                        // The check runs after renaming, which only replaces the prefix, so the
                        // -delta.vmdk suffix still matches.
                        if (fInfo.getName().contains("-delta.vmdk")) {
                            // Adds 0 to 999 MB of noise to the spec size and converts to bytes in
                            // long arithmetic. For example, 500 plus 250 gives 750 × 1,048,576 =
                            // 786,432,000 bytes.
                            long sizeInBytes = (snapSpec.snapSize + new Random().nextInt(1000))*1024*1024;
                            fInfo.setSize(sizeInBytes);
                            fInfo.setUniqueSize(sizeInBytes);
                        }
                    }

                }

                vm.setLayoutEx(layoutEx);

                // Customer id, hash key, source id and type are copied from the input record. The
                // timestamp becomes the generated snapshot time, and the single payload is the
                // modified VM serialized to JSON.
                SelfDescribingMessageDO.Builder retSDMBuilder = SelfDescribingMessageDO.newBuilder();
                retSDMBuilder.setCustomerId(sdm.getCustomerId());
                retSDMBuilder.setTimestamp(createTime);
                retSDMBuilder.setHashKey(sdm.getHashKey());
                retSDMBuilder.addPayloads(ByteString.copyFromUtf8(CommonUtils.serializeToJson(vm)));
                retSDMBuilder.setSourceId(sdm.getSourceId());
                retSDMBuilder.setType(sdm.getType());

                SelfDescribingMessageDO retSDM = retSDMBuilder.build();

                return retSDM;
            }

        }
        catch (Exception ex) {
            System.err.format("IOException: %s%n", ex);
        }
        return null;
    }
}
