/*
 * Applies reference-change requests, parsed from a text-format spec, to vCenter objects loaded
 * from an SDM dump, then writes the changed set back out as a new dump. Each request names a
 * source object by moref and a type, and the switch sends it to the matching update method. That
 * method looks the object up in the shared map and edits it in place, so the final dump reflects
 * the changes. For port groups and switches a link held on both sides is kept in step: changing
 * one side calls the other side's update with a DELETE. Each side changes its own object before
 * calling the other, which is what stops the calls going back and forth.
 */
package com.pelvanix.tools.anonymizer;

import com.google.common.collect.Lists;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.RequestBody;
import com.pelvanix.model.protobufs.RequestType;
import com.pelvanix.model.protobufs.SDMRequest;
import com.pelvanix.model.protobufs.SDMRequests;
import com.pelvanix.model.vmware.vcenter.DistributedVirtualPortgroup;
import com.pelvanix.model.vmware.vcenter.DistributedVirtualSwitch;
import com.pelvanix.model.vmware.vcenter.ManagedObjectReference;

import java.util.List;
import java.util.Map;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

public class SDMReferenceModifier {
    /**
     * Shared option set; main registers the four value-taking flags before parsing.
     */
    private static final Options options = new Options();
    private static final String FLAG_SPEC = "specFile";
    private static final String SDM_FILE_PATH = "sdmFile";
    private static final String SDM_SPEC = "sdmSpecFile";
    private static final String OUT_FILE = "outFile";

    public static void main(String[] args) throws Exception {
        options.addOption(FLAG_SPEC, true, "Spec file location");
        options.addOption(SDM_FILE_PATH, true, "SDM file location");
        options.addOption(SDM_SPEC, true, "SDM Type config file location");
        options.addOption(OUT_FILE, true, "Output SDM file location");

        CommandLine cmd = new BasicParser().parse(options, args);
        System.out.println("running with command: " + cmd.toString());

        // All four flags are required; if any is missing, the help text is printed and the process
        // exits with status 1 before anything is read.
        if (!cmd.hasOption(FLAG_SPEC) || !cmd.hasOption(SDM_FILE_PATH) || !cmd.hasOption(SDM_SPEC) || !cmd.hasOption(OUT_FILE)) {
            new HelpFormatter().printHelp("SDMReferenceModifier", options);
            System.exit(1);
        }

        modify(cmd);
    }

    private static void modify(CommandLine cmd) throws Exception {
        String spec = CommonUtils.readFile(cmd.getOptionValue(FLAG_SPEC));
        String sdmFile = cmd.getOptionValue(SDM_FILE_PATH);
        String sdmSpec = cmd.getOptionValue(SDM_SPEC);
        String outFile = cmd.getOptionValue(OUT_FILE);

        // Map from moref value to its wrapped object; every update reads and changes objects
        // through this one map, so dumping it at the end carries all edits.
        Map<String, SDMWrapper> sdmWrapperMap = AnonymizerUtil.getSDMMap(sdmFile, sdmSpec);

        SDMRequests.Builder b = SDMRequests.newBuilder();
        TextFormat.merge(spec, b);
        SDMRequests requests = b.build();

        for (SDMRequest sdmRequest : requests.getRequestList()) {
            String mor = sdmRequest.getMor();
            RequestType requestType = sdmRequest.getRequestType();
            String srcObjectType = sdmRequest.getSrcObjectType();
            List<RequestBody> requestBodyList = sdmRequest.getBodyList();
            // valueOf throws IllegalArgumentException for a string that is not an exact ObjectType
            // name, stopping the run before any output is written; constants without a case below
            // are ignored.
            ObjectType srcObjType = ObjectType.valueOf(srcObjectType);
            switch (srcObjType) {
                case CLUSTER:
                    updateClusterMoref(mor, requestBodyList, sdmWrapperMap, requestType);
                    break;
                case HOST:
                    updateHostMoref(mor, requestBodyList, sdmWrapperMap, requestType);
                    // A host request goes through both the host and the cluster update with the
                    // same bodies.
                    updateClusterMoref(mor, requestBodyList, sdmWrapperMap, requestType);
                    break;
                case DVS:
                    updateDVSMoref(mor, requestBodyList, sdmWrapperMap, requestType);
                    break;
                case DVPG:
                    updateDVPGMoref(mor, requestBodyList, sdmWrapperMap, requestType);
                    break;
            }
        }

        AnonymizerUtil.createSDMDumpsFromMap(outFile, sdmWrapperMap);
    }

    private static void updateClusterMoref(String mor, List<RequestBody> requestBodyList, Map<String, SDMWrapper> sdmWrapperMap, RequestType requestType) {

    }

    private static void updateHostMoref(String mor, List<RequestBody> requestBodyList, Map<String, SDMWrapper> sdmWrapperMap, RequestType requestType) {

    }

    private static void updateDVPGMoref(String mor, List<RequestBody> requestBodyList, Map<String, SDMWrapper> sdmWrapperMap, RequestType requestType) {
        System.out.println("Morf of DVPG->" + mor);
        SDMWrapper sdmWrapper = sdmWrapperMap.get(mor);
        if (sdmWrapper == null) {
            System.err.println("DVPG not found->" + mor);
            return;
        }
        // Throws ClassCastException if the moref belongs to an object that is not a port group.
        DistributedVirtualPortgroup vendorDvpg = (DistributedVirtualPortgroup) sdmWrapper.getObject();

        for (RequestBody requestBody : requestBodyList) {
            String newMor = requestBody.getMor();
            String relatedObjectType = requestBody.getObjectType();
            ObjectType relObjType = ObjectType.valueOf(relatedObjectType);
            switch (relObjType) {
                case DVS:
                    // MODIFY moves the port group to the switch named in the body: the existing
                    // reference object is repointed, then the old switch is told to drop this port
                    // group.
                    if (requestType == RequestType.MODIFY) {
                        ManagedObjectReference oldDVSMoref = vendorDvpg.getConfig().getDistributedVirtualSwitch();
                        if (oldDVSMoref == null) {
                            System.out.println("No DVS present in DVPG->" + mor);
                            break;
                        }
                        String oldDVSMor = oldDVSMoref.getValue();
                        if (!oldDVSMor.equals(newMor)) {
                            // The value must change before the call below. When updateDVSMoref
                            // calls back with a DELETE for the old switch, the reference no longer
                            // matches, so the callback prints and stops instead of undoing the
                            // move. Example: dvportgroup-10 on dvs-1 modified to dvs-2 gets value
                            // dvs-2, is removed from dvs-1's list, and the callback for dvs-1
                            // finds dvs-2 and ends.
                            oldDVSMoref.setValue(newMor);
                            vendorDvpg.getConfig().setDistributedVirtualSwitch(oldDVSMoref);
                            //Also remove DVPG Moref from this DVS Object.
                            RequestBody.Builder builder = RequestBody.newBuilder();
                            RequestBody dvsRequestBody = builder.setMor(mor)
                                    .setObjectType("DVPG")
                                    .build();
                            updateDVSMoref(oldDVSMor, Lists.newArrayList(dvsRequestBody), sdmWrapperMap, RequestType.DELETE);
                        } else {
                            System.out.println("DVS->" + newMor + " is already present in DVPG->" + mor);
                        }
                    } else if (requestType == RequestType.DELETE) {
                        ManagedObjectReference oldDVSMoref = vendorDvpg.getConfig().getDistributedVirtualSwitch();
                        // The DVS reference is already cleared when this is reached back from updateDVSMoref
                        String oldDVSMor = oldDVSMoref == null ? null : oldDVSMoref.getValue();
                        // Clears the reference only when the body names the switch it currently
                        // points to; a null reference never matches, which ends the recursion.
                        if (newMor.equals(oldDVSMor)) {
                            vendorDvpg.getConfig().setDistributedVirtualSwitch(null);
                            //Also remove DVPG Moref from this DVS Object.
                            RequestBody.Builder builder = RequestBody.newBuilder();
                            RequestBody dvsRequestBody = builder.setMor(mor)
                                    .setObjectType("DVPG")
                                    .build();
                            // oldDVSMor equals newMor here, so the switch named in the request
                            // drops this port group.
                            updateDVSMoref(oldDVSMor, Lists.newArrayList(dvsRequestBody), sdmWrapperMap, RequestType.DELETE);
                        } else {
                            System.out.println("DVS->" + newMor + " is not present in DVPG->" + mor);
                        }
                    }
                    break;
            }
        }
    }

    private static void updateDVSMoref(String mor, List<RequestBody> requestBodyList, Map<String, SDMWrapper> sdmWrapperMap, RequestType requestType) {
        System.out.println("Morf of DVPG->" + mor);
        SDMWrapper sdmWrapper = sdmWrapperMap.get(mor);
        if (sdmWrapper == null) {
            System.err.println("DVS not found->" + mor);
            return;
        }
        // Throws ClassCastException if the moref is not a switch object.
        DistributedVirtualSwitch vendorDvs = (DistributedVirtualSwitch) sdmWrapper.getObject();
        for (RequestBody requestBody : requestBodyList) {
            String newMor = requestBody.getMor();
            String relatedObjectType = requestBody.getObjectType();
            ObjectType relObjType = ObjectType.valueOf(relatedObjectType);
            switch (relObjType) {
                case DVPG:
                    if (requestType == RequestType.DELETE) {
                        // Here newMor is the port group to take out of this switch's list, which
                        // is changed in place.
                        List<ManagedObjectReference> dvpgList = vendorDvs.getPortgroup();
                        if (NullOrEmpty.isTrue(dvpgList)) {
                            System.out.println("No DVPG found in the DVS ->" + mor);
                            // Uses return, not break, so an empty list also skips any remaining
                            // bodies.
                            return;
                        }
                        System.out.println("Before: Number of DVPG->" + dvpgList.size());
                        ManagedObjectReference remMor = new ManagedObjectReference();
                        remMor.setValue(newMor);
                        remMor.setType(dvpgList.get(0).getType());
                        int indexToRemove = -1;
                        boolean found = false;
                        // Linear search for the first entry whose value equals newMor;
                        // indexToRemove points at it only when found is set.
                        for (ManagedObjectReference dvpgMor : dvpgList) {
                            indexToRemove++;
                            if(dvpgMor.getValue().equals(newMor)){
                                System.out.println("Index at which existing dvpg->"+indexToRemove);
                                found = true;
                                break;
                            }
                        }
                        if(found) {
                            // Removing before calling back ends the recursion: the callback clears
                            // the port group's reference and calls here again, where the entry is
                            // no longer found.
                            dvpgList.remove(indexToRemove);
                            System.out.println("Removed DVPG->" + newMor + " from DVS->" + mor);
                            System.out.println("After: Number of DVPG->" + dvpgList.size());

                            //Also remove DVS Moref from this DVPG Object.
                            RequestBody.Builder builder = RequestBody.newBuilder();
                            RequestBody dvsRequestBody = builder.setMor(mor)
                                    .setObjectType("DVS")
                                    .build();
                            updateDVPGMoref(newMor, Lists.newArrayList(dvsRequestBody), sdmWrapperMap, RequestType.DELETE);
                        } else{
                            System.out.println("DVPG->" + newMor + " not present in DVS->" + mor);
                        }

                    }
                    break;
            }
        }
    }
}
