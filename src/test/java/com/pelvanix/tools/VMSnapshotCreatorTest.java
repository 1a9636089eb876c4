/*
 * Calls VMSnapshotCreator.process in this JVM on a spec file, a file of text-format
 * SelfDescribingMessageDO records, a layout file and a backing file, then parses the messages it
 * writes to check the rewritten VM JSON. One test checks the snapshot name and reference, the
 * renamed disk files, the controller slot and the delta size. The other checks that two disks of
 * one VM get distinct backing files.
 */
package com.pelvanix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import org.junit.Test;

public class VMSnapshotCreatorTest extends ToolTestBase {
    private static final String VC = "\"@class\": \"com.pelvanix.model.vmware.vcenter.";

    /**
     * Builds one VM record in protobuf text format, as the sdms file holds it, with a datastore
     * ds1 and a single VirtualDisk of key 1.
     */
    private static String vm(String mor, String name) {
        String json = "{\"mor\": {\"value\": \"" + mor + "\"}, \"name\": \"" + name + "\", \"datastore\": [{\"value\": \"datastore-1\"}], "
                + "\"config\": {\"datastoreUrl\": [{\"name\": \"ds1\"}], \"hardware\": {\"device\": [{" + VC + "VirtualDisk\", \"key\": 1}]}}}";
        return SelfDescribingMessageDO.newBuilder().setCustomerId(1000).setHashKey(mor).setType("VM")
                .addPayloads(ByteString.copyFromUtf8(json)).build().toString();
    }

    @Test
    public void processGivesEachVmOfTheSpecASnapshotAndRenamedDiskFiles() throws Exception {
        String spec = file("spec.txt", "vm-101,1000,500\nvm-102,1000,200\n");
        // vm-103 is absent from the spec, so only two messages are expected in the output.
        String sdms = file("sdms.txt", vm("vm-101", "web") + "\n" + vm("vm-102", "db") + "\n" + vm("vm-103", "other"));
        String layout = file("layout.txt", "{\"file\": [{\"name\": \"[ds0] esx-2a/esx-2a.vmdk\", \"type\": \"diskDescriptor\"}, "
                + "{\"name\": \"[ds0] esx-2a/esx-2a-000001-delta.vmdk\", \"type\": \"diskExtent\"}], \"snapshot\": [{}]}");
        String backing = file("backing.json", "{\"device\": [{" + VC + "VirtualSCSIController\", \"key\": 7}, {" + VC + "VirtualDisk\", "
                + "\"backing\": {" + VC + "VirtualDiskFlatVer2BackingInfo\", \"fileName\": \"[ds0] esx-2a/esx-2a.vmdk\"}}]}");
        VMSnapshotCreator.initSnapMors();
        VMSnapshotCreator.process(spec, sdms, layout, backing, path("out.txt"));
        // Output messages are separated by blank lines; their order is not assumed, so the vm-101
        // message is picked by content.
        String[] out = read("out.txt").trim().split("\n\\s*\n");
        assertEquals(2, out.length);
        SelfDescribingMessageDO.Builder web = SelfDescribingMessageDO.newBuilder();
        com.google.protobuf.TextFormat.merge(out[0].contains("vm-101") ? out[0] : out[1], web);
        String vm = web.getPayloads(0).toStringUtf8();
        // The snapshot reference reuses the number of the VM's mor, vm-101 giving snapshot-101.
        assertTrue(vm.contains("\"name\":\"web-snapshot\"") && vm.contains("\"currentSnapshot\":{\"type\":\"VirtualMachineSnapshot\",\"value\":\"snapshot-101\"}"));
        // The backing path is rebuilt from datastore ds1, the VM name web and disk index 0, and
        // the disk takes key 7 of the SCSI controller in the backing file.
        assertTrue(vm.contains("\"fileName\":\"[ds1] web/disk0.vmdk\"") && vm.contains("\"controllerKey\":7,\"unitNumber\":0"));
        assertTrue(vm.contains("\"name\":\"[ds1] web/disk0.vmdk\",\"type\":\"diskDescriptor\"")
                && vm.contains("\"name\":\"[ds1] web/disk0-000001-delta.vmdk\""));
        java.util.regex.Matcher size = java.util.regex.Pattern.compile("delta.vmdk\",\"type\":\"diskExtent\",\"size\":(\\d+)").matcher(vm);
        // The bounds are 500 << 20 = 524288000 and 1500 << 20 = 1572864000, so for the spec's 500
        // the delta size must fall in that half-open range.
        assertTrue(size.find() && Long.parseLong(size.group(1)) >= 500L << 20 && Long.parseLong(size.group(1)) < 1500L << 20);
    }

    @Test
    public void processGivesEachDiskOfAVmItsOwnBackingFile() throws Exception {
        String spec = file("spec.txt", "vm-101,1000,500\n");
        String json = "{\"mor\": {\"value\": \"vm-101\"}, \"name\": \"web\", \"datastore\": [{\"value\": \"datastore-1\"}], \"config\": "
                + "{\"datastoreUrl\": [{\"name\": \"ds1\"}], \"hardware\": {\"device\": [{" + VC + "VirtualDisk\", \"key\": 1}, {" + VC + "VirtualDisk\", \"key\": 2}]}}}";
        String sdms = file("sdms.txt", SelfDescribingMessageDO.newBuilder().setCustomerId(1000).setHashKey("vm-101").setType("VM")
                .addPayloads(ByteString.copyFromUtf8(json)).build().toString());
        String layout = file("layout.txt", "{\"file\": [], \"snapshot\": [{}]}");
        // The backing file holds only one disk while the VM has two, yet each disk is expected to
        // get its own indexed file name.
        String backing = file("backing.json", "{\"device\": [{" + VC + "VirtualDisk\", "
                + "\"backing\": {" + VC + "VirtualDiskFlatVer2BackingInfo\", \"fileName\": \"[ds0] esx-2a/esx-2a.vmdk\"}}]}");
        VMSnapshotCreator.initSnapMors();
        VMSnapshotCreator.process(spec, sdms, layout, backing, path("out.txt"));
        SelfDescribingMessageDO.Builder web = SelfDescribingMessageDO.newBuilder();
        // The spec has one VM, so the whole output file is merged as a single message.
        com.google.protobuf.TextFormat.merge(read("out.txt"), web);
        String vm = web.getPayloads(0).toStringUtf8();
        assertTrue(vm, vm.contains("\"fileName\":\"[ds1] web/disk0.vmdk\"") && vm.contains("\"fileName\":\"[ds1] web/disk1.vmdk\""));
    }
}
