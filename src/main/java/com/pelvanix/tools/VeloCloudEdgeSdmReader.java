/*
 * Dumps the contents of an SDM dump file into a readable text file for debugging. main checks for
 * exactly two arguments. process deletes any existing destination file and hands a per-SDM
 * consumer to CommonUtils.sdmFileIter. processSdm then appends one block per payload: a header
 * with collector, customer, manager, enterprise and edge ids, the decoded edge config, and each
 * associated entity decoded according to its key. Every call reopens the destination in append
 * mode, which is why the old file is removed first. Failures are printed to stderr rather than
 * thrown.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.dp.velocloud.HubConfigurations;
import com.pelvanix.dp.velocloud.VeloCloudEdgeConfigData;
import com.pelvanix.dp.velocloud.VeloCloudEdgeControlPlane;
import com.pelvanix.dp.velocloud.VeloCloudEdgeDeviceSettings;
import com.pelvanix.dp.velocloud.VeloCloudEdgeLink;
import com.pelvanix.dp.velocloud.VeloCloudEdgeWan;
import com.pelvanix.model.common.BaseEntity;
import com.pelvanix.model.common.KeyValue;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.vmware.common.core.BaseCoreEntity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;

/**
 * This class is used to extract information from an sdm file for debugging purpose.
 */

public class VeloCloudEdgeSdmReader {
    /**
     * Any argument count other than two prints usage and returns without touching either file.
     */
    public static void main(String[] args) {
        if(args.length != 2) {
            System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.VeloCloudEdgeSdmReader" +
                    " SDM_DUMP_FILE DEST_DETAILS_FILE");
            return;
        }

        String sdmsFile = args[0];
        String destPath = args[1];

        process(sdmsFile, destPath);
    }

    private static void process(String sdmsFile, String outFile) {
        try {
            // The lambda binds outFile, so every SDM handed to the consumer is appended to the
            // same destination.
            Consumer<SelfDescribingMessageDO> sdmConsumer = (sdmDO) -> processSdm(sdmDO, outFile);
            File destFile = new File(outFile);
            // The file is removed up front because processSdm only ever appends, so content from
            // an earlier run would otherwise stay at the top of the new dump.
            if (destFile.exists()) {
                FileUtils.forceDelete(destFile);
            }

            System.out.println("Writing details in destFile: " + outFile);
            CommonUtils.sdmFileIter(sdmsFile, sdmConsumer);
        } catch (Exception e) {
            // Failures raised here or by the iterator end the run with the stack trace on stderr;
            // failures inside processSdm are caught there and never reach this block.
            System.err.println(Throwables.getStackTraceAsString(e));
        }
    }

    private static void processSdm(SelfDescribingMessageDO edgeSdm, String outFile) {
        // The writer opens in append mode on each call and is closed by try-with-resources, so
        // output from earlier SDMs is kept and flushed before the next call.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(outFile, true)) ) {
            Gson gson = new Gson();
            int customerId = edgeSdm.getCustomerId();
            for (ByteString payload : edgeSdm.getPayloadsList()) {
                BaseCoreEntity coreEntity = new BaseCoreEntity();
                // Each payload is decoded into a vendor entity whose entity data is a Base64
                // string holding a serialized VeloCloudEdgeConfigData.
                coreEntity.parseAndSetVendorObject(payload.toByteArray());
                BaseEntity veloCloudEntity = coreEntity.getVendorObject();
                String managerId = veloCloudEntity.getManagerId();
                VeloCloudEdgeConfigData edgeConfig = VeloCloudEdgeConfigData.parseFrom(Base64.getDecoder().decode(veloCloudEntity.getEntityData()));

                //write edge config information to file
                bw.write("==============================================\n");
                bw.write(String.format("collectorId: {%s} CustomerId: {%s}, Manager: {%s}, EnterpriseId: {%s}, EdgeId: {%s}",
                        edgeSdm.getCollectorIID(), customerId, managerId, edgeConfig.getEnterpriseId(),
                        edgeConfig.getId()));
                bw.write("\n");
                bw.write("Edge Config:\n");
                bw.write("\t");
                // Gson serializes the protobuf text form as a JSON string, so the output is one
                // quoted line with newlines and quotes escaped; for example, id: 5 followed by a
                // newline becomes "id: 5\n".
                bw.write(gson.toJson(edgeConfig.toString()));
                bw.write("\n");

                //Get all the associated information from Edge
                List<KeyValue> associatedEntities = veloCloudEntity.getAssociatedEntities();
                // A null associated-entity list is treated as empty, so only the edge config is
                // written for that payload.
                for (KeyValue keyValue : CollectionUtils.emptyIfNull(associatedEntities)) {
                    String key = keyValue.getKey();

                    bw.write("\n");
                    bw.write(key);
                    bw.write("\n");
                    bw.write("\t");
                    String value = keyValue.getValue();
                    // Each value is Base64-decoded and parsed as the protobuf type that matches
                    // its key. The key header and tab are written before the switch, so an
                    // unmatched key still leaves its name and an empty line in the file.
                    switch(key) {
                        case "ControlPlane":
                            VeloCloudEdgeControlPlane edgeControlPlaneConfig =
                                    VeloCloudEdgeControlPlane.parseFrom(Base64.getDecoder().decode(value));
                            bw.write(gson.toJson(edgeControlPlaneConfig.toString()));
                            break;

                        case "DeviceSettings":
                            VeloCloudEdgeDeviceSettings edgedeviceSettingConfig =
                                    VeloCloudEdgeDeviceSettings.parseFrom(Base64.getDecoder().decode(value));
                            bw.write(gson.toJson(edgedeviceSettingConfig.toString()));
                            break;

                        case "WAN":
                            VeloCloudEdgeWan vendorWanConfig =
                                    VeloCloudEdgeWan.parseFrom(Base64.getDecoder().decode(value));
                            bw.write(gson.toJson(vendorWanConfig.toString()));
                            break;

                        case "LinkConfig":
                            VeloCloudEdgeLink vendorLinkConfig =
                                    VeloCloudEdgeLink.parseFrom(Base64.getDecoder().decode(value));
                            bw.write(gson.toJson(vendorLinkConfig.toString()));
                            break;
                        case "HubConfig":
                            HubConfigurations hubConfigurations =
                                    HubConfigurations.parseFrom(Base64.getDecoder().decode(value));
                            bw.write(gson.toJson(hubConfigurations.toString()));
                            break;
                        // Unknown keys are reported on stderr with the edge, manager and customer
                        // ids, and are otherwise skipped.
                        default:
                            System.err.println(String.format("Unsupported associated entity: %s for edgeId: %s, managerId: %s, " +
                                    "customerId: %s ", key, veloCloudEntity.getEntityId(), managerId, customerId));
                    }
                    bw.write("\n");
                }
                bw.write("\n");
            }
        } catch (Exception e) {
            // An exception from any payload stops the rest of this SDM. Lines already written stay
            // in the file, because try-with-resources closes the writer.
            System.err.println(Throwables.getStackTraceAsString(e));
        }
    }
}
