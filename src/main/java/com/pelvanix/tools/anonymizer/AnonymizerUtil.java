/*
 * Anonymization support that turns a text-format dump of SelfDescribingMessageDO records into
 * vendor objects, and writes such objects back out as a dump with JSON payloads. getSDMMap splits
 * the dump into records and parses each one, and calls getObject for each payload whose type is
 * listed in a config file. getObject builds the vendor object by reflection from the matching SDM
 * processor configuration. The result is a map of SDMWrapper keyed by hashKey, which
 * createSDMDumpsFromMap serializes again. Other helpers write files without overwriting, merge
 * files, flatten payload text, and build name-mapping files. Two static collections are filled
 * once in the static initializer and afterwards are only read.
 */
package com.pelvanix.tools.anonymizer;

import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.utils.CollectionUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.grid.sdmgraph.SDMProcessorConfigUtil;
import com.pelvanix.grid.sdmgraph.SDMProcessorConfiguration;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Every member is static, so callers use the class directly and there is no per-instance state.
 */
public class AnonymizerUtil {

    /**
     * Used both as the separator between base name and extension when building file names and as
     * one entry of ignoreHiddenExtensions.
     */
    public static final String                                                DOT                                                = ".";

    static final String                                                       LINE_CUSTOMER_ID                                   = "customerId: 0";
    /**
     * convertContent matches this prefix against the untrimmed line, so a hashKey line ends a
     * payload block only when it starts in column zero.
     */
    static final String                                                       LINE_START_HASH_KEY                                = "hashKey: ";
    static final String                                                       LINE_START_TYPE                                    = "type: \"com.";
    /**
     * getSDMMap logs a record whose type ends with this suffix as ignored, but only when the type
     * is not listed in the config file; a listed metric type is still parsed.
     */
    static final String                                                       LINE_END_METRIC                                    = ".metric\"";
    static final String                                                       LINE_START_PAYLOAD                                 = "payloads: ";

    /**
     * The platform separator is used both to split input and to join output in convertContent, so
     * a file whose line endings differ from the platform's is not split at all there.
     */
    static final String                                                       LS                                                 = System.lineSeparator();
    static final String                                                       FS                                                 = File.separator;
    /**
     * convertContent strips every occurrence of this character from the whole merged text,
     * including tabs inside payloads.
     */
    public static final String                                                TAB                                                = "\t";

    /**
     * Extension that the three-argument createFile appends, together with DOT, to every file name
     * it builds.
     */
    static final String                                                       EXT_JSON                                           = "json";

    /**
     * Full SDM type strings; each one is a key in typeFolderMapping, matched exactly against the
     * type of a record.
     */
    private static final String                                               TYPE_Folder                                        = "com.pelvanix.model.vmware.vcenter.Folder.config";
    private static final String                                               TYPE_ResourcePool                                  = "com.pelvanix.model.vmware.vcenter.ResourcePool.config";
    private static final String                                               TYPE_DATASTORE                                     = "com.pelvanix.model.vmware.vcenter.Datastore.config";
    private static final String                                               TYPE_VirtualMachine                                = "com.pelvanix.model.vmware.vcenter.VirtualMachine.config";
    private static final String                                               TYPE_HostSystem                                    = "com.pelvanix.model.vmware.vcenter.HostSystem.config";
    private static final String                                               TYPE_Datacenter                                    = "com.pelvanix.model.vmware.vcenter.Datacenter.config";
    private static final String                                               TYPE_VmwareDistributedVirtualSwitch                = "com.pelvanix.model.vmware.vcenter.VmwareDistributedVirtualSwitch.config";
    private static final String                                               TYPE_DistributedVirtualSwitch                      = "com.pelvanix.model.vmware.vcenter.DistributedVirtualSwitch.config";
    private static final String                                               TYPE_DistributedVirtualPortgroup                   = "com.pelvanix.model.vmware.vcenter.DistributedVirtualPortgroup.config";
    private static final String                                               TYPE_Network                                       = "com.pelvanix.model.vmware.vcenter.Network.config";
    // NSX SDM
    private static final String                                               TYPE_GatewayServicesEdge                           = "com.pelvanix.model.vmware.nsx.GatewayServicesEdge.config";
    private static final String                                               TYPE_SecurityGroup                                 = "com.pelvanix.model.vmware.nsx.SecurityGroup.config";
    private static final String                                               TYPE_IPSet                                         = "com.pelvanix.model.vmware.nsx.IPSet.config";

    private static final String                                               TYPE_SecurityGroupTranslation                      = "com.pelvanix.model.vmware.nsx.SecurityGroupTranslation.config";

    private static final String                                               TYPE_N5KEntity                                     = "com.pelvanix.model.cisco.n5k.N5KEntity.config";
    private static final String                                               TYPE_N1KEntity                                     = "com.pelvanix.model.cisco.n1k.N1KEntity.config";
    private static final String                                               TYPE_UCSEntity                                     = "com.pelvanix.model.cisco.ucs.UCSEntity.config";
    private static final String                                               TYPE_fiUCSEntity                                   = "com.pelvanix.model.cisco.ucsfi.UCSEntity.config";
    private static final String                                               TYPE_S6KEntity                                     = "com.pelvanix.model.force10.s6k.S6KEntity.config";
    private static final String                                               TYPE_MXL10Entity                                   = "com.pelvanix.model.force10.mxl10.MXL10Entity.config";
    private static final String                                               TYPE_CiscoL3SwitchEntity                           = "com.pelvanix.model.cisco.catalyst4500.CiscoL3SwitchEntity.config";

    private static final String                                               TYPE_EosSwitchCiscoL3SwitchEntity                  = "com.pelvanix.model.arista.eosswitch.CiscoL3SwitchEntity.config";
    private static final String                                               TYPE_ConnectCiscoL3SwitchEntity                    = "com.pelvanix.model.dell.powerconnect.CiscoL3SwitchEntity.config";
    private static final String                                               TYPE_EXCiscoL3SwitchEntity                         = "com.pelvanix.model.juniper.exswitch.CiscoL3SwitchEntity.config";

    private static final String                                               TYPE_ClusterComputeResource                        = "com.pelvanix.model.vmware.vcenter.ClusterComputeResource.config";
    private static final String                                               TYPE_DistributedRouterEdge                         = "com.pelvanix.model.vmware.nsx.DistributedRouterEdge.config";

    private static final String                                               TYPE_VCManager                                     = "com.pelvanix.model.vmware.vcenter.VCManager.config";

    private static final String                                               TYPE_NSXManager                                    = "com.pelvanix.model.vmware.nsx.NSXManager.config";
    private static final String                                               TYPE_EdgeEntity                                    = "com.pelvanix.model.vmware.edge.EdgeEntity.config";

    private static final String                                               TYPE_NSXControllerEntity                           = "com.pelvanix.model.vmware.nsxcontroller.NSXControllerEntity.config";
    private static final String                                               TYPE_FirewallConfiguration                         = "com.pelvanix.model.vmware.nsx.CompressedFirewallConfiguration.config";
    private static final String                                               TYPE_ExcludeList                                   = "com.pelvanix.model.vmware.nsx.ExcludeList.config";
    private static final String                                               TYPE_FirewallStatus                                = "com.pelvanix.model.vmware.nsx.FirewallStatus.config";
    private static final String                                               TYPE_SpoofguardPolicy                              = "com.pelvanix.model.vmware.nsx.SpoofguardPolicy.config";
    private static final String                                               TYPE_Application                                   = "com.pelvanix.model.vmware.nsx.Application.config";
    private static final String                                               TYPE_ApplicationGroup                              = "com.pelvanix.model.vmware.nsx.ApplicationGroup.config";
    private static final String                                               TYPE_NSCflow                                       = "com.pelvanix.model.vmware.nsx.flow.config";
    private static final String                                               TYPE_VDSflow                                       = "com.pelvanix.model.vmware.vds.flow.config";
    private static final String                                               TYPE_SecurityTag                                   = "com.pelvanix.model.vmware.nsx.SecurityTag.config";
    private static final String                                               TYPE_SecurityTagMembership                         = "com.pelvanix.model.vmware.nsx.SecurityTagMembership.config";
    private static final String                                               TYPE_UnderlayHealth                                = "com.pelvanix.model.vmware.nsx.UnderlayHealth.config";
    private static final String                                               TYPE_Controllers                                   = "com.pelvanix.model.vmware.nsx.Controllers.config";
    private static final String                                               TYPE_NSXControllerRuntime                          = "com.pelvanix.model.vmware.nsxcontroller.NSXControllerRuntime.config";

    private static final String                                               TYPE_LogicalSwitch                                 = "com.pelvanix.model.vmware.nsx.LogicalSwitch.config";
    private static final String                                               TYPE_VdnScope                                      = "com.pelvanix.model.vmware.nsx.VdnScope.config";
    private static final String                                               TYPE_FabricFeaturesInfo                            = "com.pelvanix.model.vmware.nsx.FabricFeaturesInfo.config";

    // Folders used for anonymization
    private static final String                                               Folder                                             = "Folder";
    private static final String                                               ResourcePool                                       = "ResourcePool";
    private static final String                                               Datastore                                          = "Datastore";
    private static final String                                               VirtualMachine                                     = "VirtualMachine";
    private static final String                                               HostSystem                                         = "HostSystem";
    private static final String                                               Datacenter                                         = "Datacenter";
    private static final String                                               VmwareDistributedVirtualSwitch                     = "VmwareDistributedVirtualSwitch";
    private static final String                                               DistributedVirtualSwitch                           = "DistributedVirtualSwitch";
    private static final String                                               DistributedVirtualPortgroup                        = "DistributedVirtualPortgroup";
    private static final String                                               Network                                            = "Network";
    private static final String                                               GatewayServicesEdge                                = "GatewayServicesEdge";
    private static final String                                               SecurityGroup                                      = "SecurityGroup";
    private static final String                                               IPSet                                              = "IPSet";

    private static final String                                               SecurityGroupTranslation                           = "SecurityGroupTranslation";

    /**
     * Folder names for the Cisco and Force10 entity types; some carry a vendor prefix so that
     * types sharing a class name stay apart.
     */
    private static final String                                               N5KEntity                                          = "n5k-N5KEntity";
    private static final String                                               N1KEntity                                          = "n1k-N1KEntity";
    private static final String                                               UCSEntity                                          = "ucs-UCSEntity";
    private static final String                                               fiUCSEntity                                        = "ucsfi-UCSEntity";
    private static final String                                               S6KEntity                                          = "S6KEntity";
    private static final String                                               MXL10Entity                                        = "MXL10Entity";
    private static final String                                               CiscoL3SwitchEntity                                = "CiscoL3SwitchEntity";

    private static final String                                               EosSwitchCiscoL3SwitchEntity                       = "eosswitch-CiscoL3SwitchEntity";
    private static final String                                               ConnectCiscoL3SwitchEntity                         = "powerconnect-CiscoL3SwitchEntity";
    private static final String                                               EXCiscoL3SwitchEntity                              = "exswitch-CiscoL3SwitchEntity";

    private static final String                                               ClusterComputeResource                             = "ClusterComputeResource";
    private static final String                                               DistributedRouterEdge                              = "DistributedRouterEdge";

    private static final String                                               VCManager                                          = "VCManager";
    private static final String                                               NSXManager                                         = "NSXManager";
    private static final String                                               EdgeEntity                                         = "EdgeEntity";

    private static final String                                               NSXControllerEntity                                = "NSXControllerEntity";

    private static final String                                               FirewallConfiguration                              = "FirewallConfiguration";
    private static final String                                               ExcludeList                                        = "ExcludeList";
    private static final String                                               FirewallStatus                                     = "FirewallStatus";
    private static final String                                               SpoofguardPolicy                                   = "SpoofguardPolicy";
    private static final String                                               Application                                        = "Application";
    private static final String                                               ApplicationGroup                                   = "ApplicationGroup";

    private static final String                                               NSCflow                                            = "flow";
    private static final String                                               VDSflow                                            = "vds-flow";
    private static final String                                               SecurityTag                                        = "SecurityTag";
    private static final String                                               SecurityTagMembership                              = "SecurityTagMembership";
    private static final String                                               UnderlayHealth                                     = "UnderlayHealth";
    private static final String                                               Controllers                                        = "Controllers";
    private static final String                                               NSXControllerRuntime                               = "NSXControllerRuntime";

    private static final String                                               LogicalSwitch                                      = "LogicalSwitch";
    private static final String                                               VdnScope                                           = "VdnScope";
    private static final String                                               FabricFeaturesInfo                                 = "FabricFeaturesInfo";

    /**
     * Fallback folder that getFolder returns for any type with no entry in typeFolderMapping.
     */
    private static final String                                               GENERAL_FOLDER                                     = "general";

    private static final String                                               MAC_DS_STRORE                                      = ".DS_Store";

    /**
     * Maps an SDM type string to the folder name for its output; several types share one folder,
     * and lookups never modify it after the static initializer.
     */
    private static Map<String, String>                                        typeFolderMapping                                  = new HashMap<>();

    /**
     * Extensions that changeExtension skips; it checks them against the value
     * FilenameUtils.getExtension returns for each file.
     */
    private static List<String>                                               ignoreHiddenExtensions                             = new ArrayList<>();

    static {
        // Each put pairs one TYPE_ constant with its folder; a type added later needs both a
        // constant here and a line in this block, or getFolder sends it to the general folder.
        typeFolderMapping.put(TYPE_Folder, Folder);
        typeFolderMapping.put(TYPE_ResourcePool, ResourcePool);
        typeFolderMapping.put(TYPE_DATASTORE, Datastore);
        typeFolderMapping.put(TYPE_VirtualMachine, VirtualMachine);
        typeFolderMapping.put(TYPE_HostSystem, HostSystem);
        typeFolderMapping.put(TYPE_Datacenter, Datacenter);
        typeFolderMapping.put(TYPE_VmwareDistributedVirtualSwitch, VmwareDistributedVirtualSwitch);
        typeFolderMapping.put(TYPE_DistributedVirtualSwitch, DistributedVirtualSwitch);
        typeFolderMapping.put(TYPE_DistributedVirtualPortgroup, DistributedVirtualPortgroup);
        typeFolderMapping.put(TYPE_Network, Network);
        typeFolderMapping.put(TYPE_GatewayServicesEdge, GatewayServicesEdge);
        typeFolderMapping.put(TYPE_SecurityGroup, SecurityGroup);
        typeFolderMapping.put(TYPE_IPSet, IPSet);

        typeFolderMapping.put(TYPE_SecurityGroupTranslation, SecurityGroupTranslation);

        typeFolderMapping.put(TYPE_N5KEntity, N5KEntity);
        typeFolderMapping.put(TYPE_N1KEntity, N1KEntity);
        typeFolderMapping.put(TYPE_UCSEntity, UCSEntity);
        // The ucsfi type is filed under the same folder as the plain ucs type, so getFolder
        // returns "ucs-UCSEntity" for both.
        typeFolderMapping.put(TYPE_fiUCSEntity, UCSEntity);
        typeFolderMapping.put(TYPE_S6KEntity, S6KEntity);
        typeFolderMapping.put(TYPE_MXL10Entity, MXL10Entity);
        typeFolderMapping.put(TYPE_CiscoL3SwitchEntity, CiscoL3SwitchEntity);
        // The Arista, Dell and Juniper switch types all share the CiscoL3SwitchEntity folder with
        // the Catalyst type.
        typeFolderMapping.put(TYPE_EosSwitchCiscoL3SwitchEntity, CiscoL3SwitchEntity);
        typeFolderMapping.put(TYPE_ConnectCiscoL3SwitchEntity, CiscoL3SwitchEntity);
        typeFolderMapping.put(TYPE_EXCiscoL3SwitchEntity, CiscoL3SwitchEntity);
        typeFolderMapping.put(TYPE_ClusterComputeResource, ClusterComputeResource);
        typeFolderMapping.put(TYPE_DistributedRouterEdge, DistributedRouterEdge);
        typeFolderMapping.put(TYPE_VCManager, VCManager);
        typeFolderMapping.put(TYPE_NSXManager, NSXManager);
        typeFolderMapping.put(TYPE_EdgeEntity, EdgeEntity);

        typeFolderMapping.put(TYPE_NSXControllerEntity, NSXControllerEntity);

        typeFolderMapping.put(TYPE_FirewallConfiguration, FirewallConfiguration);
        typeFolderMapping.put(TYPE_ExcludeList, ExcludeList);
        typeFolderMapping.put(TYPE_FirewallStatus, FirewallStatus);
        typeFolderMapping.put(TYPE_SpoofguardPolicy, SpoofguardPolicy);
        typeFolderMapping.put(TYPE_Application, Application);
        typeFolderMapping.put(TYPE_ApplicationGroup, ApplicationGroup);
        typeFolderMapping.put(TYPE_NSCflow, NSCflow);
        typeFolderMapping.put(TYPE_VDSflow, VDSflow);
        typeFolderMapping.put(TYPE_SecurityTag, SecurityTag);
        typeFolderMapping.put(TYPE_SecurityTagMembership, SecurityTagMembership);
        typeFolderMapping.put(TYPE_UnderlayHealth, UnderlayHealth);
        typeFolderMapping.put(TYPE_Controllers, Controllers);

        typeFolderMapping.put(TYPE_NSXControllerRuntime, NSXControllerRuntime);

        typeFolderMapping.put(TYPE_LogicalSwitch, LogicalSwitch);
        typeFolderMapping.put(TYPE_VdnScope, VdnScope);
        typeFolderMapping.put(TYPE_FabricFeaturesInfo, FabricFeaturesInfo);

        // Filled after the mapping in the same static block, so both collections are ready before
        // any static method runs.
        ignoreHiddenExtensions.add(MAC_DS_STRORE);
        ignoreHiddenExtensions.add(DOT);

    }

    /**
     * Loads the whole file into memory at once and decodes it with the given charset; a missing
     * file raises IOException from Files.readAllBytes.
     */
    static String readFile(String path, Charset encoding) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(path));
        return new String(encoded, encoding);
    }

    /**
     * Writes content to path + fileName + ".json" without replacing an existing file; path is
     * joined by plain concatenation, so it must end with a separator.
     */
    static void createFile(String fileName, String path, String content) throws IOException {
        // On a clash the method recurses with "_0" appended, so "vm" becomes "vm_0" and then
        // "vm_0_0" until a free name is found.
        if (new File(path + fileName + DOT + EXT_JSON).exists()) {
            String newFileName = fileName + "_0";
            createFile(newFileName, path, content);
        }
        else {
            // The two-argument FileUtils.writeStringToFile encodes with the platform default
            // charset.
            FileUtils.writeStringToFile(new File(path + fileName + DOT + EXT_JSON), content);
        }
    }

    /**
     * Writes content to the given full path, and on a clash retries with "_0" added before the
     * extension, repeating until the name is free.
     */
    static void createFile(String path, String content) throws IOException {

        if (new File(path).exists()) {
            String ext = FilenameUtils.getExtension(path);
            String filePath = FilenameUtils.getPath(path);
            // FilenameUtils.getPath drops the leading prefix of an absolute path, so the slash is
            // put back; otherwise the renamed file would be resolved relative to the working
            // directory.
            if (path.startsWith("/") && !filePath.startsWith("/")) {
                filePath = "/" + filePath;
            }
            String fileName = FilenameUtils.getBaseName(path);
            // For example, if "/tmp/out/vm.json" exists, the path splits into "tmp/out/", "vm" and
            // "json" and becomes "/tmp/out/vm_0.json"; if that exists too, the next try is
            // "/tmp/out/vm_0_0.json".
            String newFilePath = filePath + fileName + "_0" + DOT + ext;
            createFile(newFilePath, content);
        }
        else {
            FileUtils.writeStringToFile(new File(path), content);
        }
    }

    /**
     * Same collision handling as the two-argument createFile, except that the first rename adds
     * "-0" and the leading slash is not restored.
     */
    static void createFile1(String path, String content) throws IOException {
        if (new File(path).exists()) {
            String ext = FilenameUtils.getExtension(path);
            String filePath = FilenameUtils.getPath(path);
            String fileName = FilenameUtils.getBaseName(path);
            String newFilePath = filePath + fileName + "-0" + DOT + ext;
            // The renamed path goes to the two-argument createFile, so any further clash adds
            // "_0"; for example, "x.json" becomes "x-0.json" and then "x-0_0.json".
            createFile(newFilePath, content);
        }
        else {
            FileUtils.writeStringToFile(new File(path), content);
        }
    }

    /**
     * Turns one raw payload into its vendor object by finding the processor configuration whose
     * SDM-to-topic map has the type as a key, then calling that processor reflectively. The result
     * is null when there are no configurations or when none lists the type.
     */
    static Object getObject(String type, ByteString payload) throws Exception {
        Collection<SDMProcessorConfiguration> sdmProcessorConfigurations = SDMProcessorConfigUtil.getSDMProcessors();
        Object retObj = null;
        // The check covers both a null and an empty collection of processor configurations; in
        // either case the method falls through and returns null.
        if (NullOrEmpty.isFalse(sdmProcessorConfigurations)) {
            SDMProcessorConfiguration sdmPC = null;
            // The first configuration whose key set contains the type wins, and the loop stops
            // there; each configuration checked along the way is printed.
            for (SDMProcessorConfiguration sdmProcessorConfiguration : sdmProcessorConfigurations) {
                System.out.println(sdmProcessorConfiguration);
                Map<String, String> sdmsToTopicMap = CollectionUtils.emptyIfNull(sdmProcessorConfiguration.getSdmsToTopicMap());
                Set<String> keys = sdmsToTopicMap.keySet();
                if (NullOrEmpty.isFalse(keys) && keys.contains(type)) {
                    sdmPC = sdmProcessorConfiguration;
                    break;
                }
            }
            if (sdmPC != null) {
                String className = sdmPC.getProcessorClass();
                // The processor class must be on the classpath and have a public no-argument
                // constructor; otherwise reflection throws, and the exception propagates to
                // getSDMMap.
                Class<?> classForName = Class.forName(className);
                Object obj = classForName.getConstructor().newInstance();
                // getDeclaredMethod finds createCoreEntityInstance only if the processor class
                // itself declares it, not a superclass; setAccessible allows a non-public
                // declaration.
                Method method = classForName.getDeclaredMethod("createCoreEntityInstance");
                method.setAccessible(true);
                // set accessible if protected method
                retObj = method.invoke(obj);

                Class<?> retObjClass = retObj.getClass();
                // parseVendorObject is looked up with getMethod, so it must be public on the
                // entity class, though it may be inherited; it receives the raw payload bytes.
                Method method1 = retObjClass.getMethod("parseVendorObject", byte[].class);
                method1.setAccessible(true);
                byte[] bytes = payload.toByteArray();
                method1.invoke(retObj, bytes);
                if (retObj != null) {
                    // The entity is cast to BaseCoreEntity, and its vendor object, filled in by
                    // parseVendorObject, is what the caller receives instead of the entity.
                    retObj = ((BaseCoreEntity) (retObj)).getVendorObject();
                    return retObj;
                }
                else {
                    System.err.println("Vendor Object not found");
                }
            }
            return retObj;

        }
        return retObj;
    }

    /**
     * Resolves the output folder for a type, falling back to "general"; for example, the ucsfi UCS
     * type yields "ucs-UCSEntity" and an unknown type yields "general".
     */
    static String getFolder(String type) {
        return typeFolderMapping.get(type) != null ? typeFolderMapping.get(type) : GENERAL_FOLDER;
    }

    /**
     * Appends to sb the converted text of every file under dir, searched recursively, whose
     * extension is in extensions, with a line separator after each file. FileUtils.listFiles
     * treats a null array as all files.
     */
    static void mergeAllFiles(StringBuilder sb, File dir, String[] extensions) throws IOException {
        System.out.println("Diriectory-->" + dir);
        // The order in which files are merged is whatever FileUtils.listFiles returns; the code
        // sorts nothing.
        Collection<File> files = FileUtils.listFiles(dir, extensions, true);
        for (File file : files) {
            String content = AnonymizerUtil.readFile(file.getAbsolutePath(), StandardCharsets.UTF_8);
            // Each file is flattened on its own, so a payload block cannot run on into the next
            // file.
            content = convertContent(content);
            sb.append(content).append(LS);
        }
    }

    /**
     * Flattens each multi-line payload so that one record's payload sits on a single line. Lines
     * from a line starting with payloads: "{ up to the next hashKey line are joined with a literal
     * backslash-n instead of a line break.
     */
    static String convertContent(String content) {
        String[] lines = content.split(LS);
        StringBuilder sb = new StringBuilder();
        boolean isPayload = false;
        for (String line : lines) {
            // The trim means an indented payload line still opens a block; the !isPayload guard
            // keeps a payload line that is already inside a block from being treated as a new
            // start.
            if (!isPayload && line.trim().startsWith("payloads: \"{")) {
                isPayload = true;
            }
            // Turning the flag off before appending makes the hashKey line itself count as
            // ordinary text and end with a real line separator.
            if (line.startsWith(LINE_START_HASH_KEY) && isPayload) {
                isPayload = false;
            }

            if (isPayload) {
                // Two characters, a backslash and n, are appended rather than a newline, so lines
                // such as payloads: "{ and "a": 1}" become payloads: "{\n"a": 1}"\n on one line.
                sb.append(line).append("\\n");
            }
            else {
                sb.append(line).append(LS);
            }
        }
        String newContent = sb.toString();
        // replaceAll takes a regex, and "\t" as a regex matches the tab character, so every tab is
        // removed.
        newContent = newContent.replaceAll(TAB, "");
        // The last payload line still ends with a literal backslash-n just before the hashKey
        // text; this swaps it for a real separator, so the hashKey line starts on its own line
        // again.
        newContent = newContent.replace("\\n" + LINE_START_HASH_KEY, LS + LINE_START_HASH_KEY);
        return newContent;
    }

    /**
     * Walks dir recursively for files with the given source extensions and works out each file's
     * path with the target extension in place of the old one. It prints each computed path.
     */
    public static void changeExtension(File dir, String[] sourceExtensions, String targetExt) throws IOException {
        if (NullOrEmpty.isTrue(targetExt)) {
            System.err.println("Target extenstion is empty or null");
            return;
        }
        // A target given without a dot, such as "json", is normalised to ".json" before paths are
        // built.
        if (!targetExt.startsWith(DOT)) {
            targetExt = DOT + targetExt;
        }
        // A null sourceExtensions array makes FileUtils.listFiles return every file in the tree.
        Collection<File> files = FileUtils.listFiles(dir, sourceExtensions, true);

        for (File file : files) {
            String filePath = file.getAbsolutePath();
            String ext = FilenameUtils.getExtension(filePath);
            String newFilePath = filePath;
            // Files whose extension appears in ignoreHiddenExtensions are skipped before any path
            // is built.
            if (ignoreHiddenExtensions.contains(ext)) {
                continue;
            }

            if (NullOrEmpty.isFalse(ext)) {
                // The cut is made at the last occurrence of the extension text, so the result
                // keeps everything before it, including the dot that preceded it.
                int index = filePath.lastIndexOf(ext);
                newFilePath = filePath.substring(0, index);
            }
            newFilePath = newFilePath + targetExt;

            System.out.println(newFilePath);

        }

    }

    // key -> moref || vmware and value -> SDMWrapper containing object, customerId,
    // sourceId
    public static Map<String, SDMWrapper> getSDMMap(String sdmDumpPath, String sdmConfigPath) throws Exception {
        // Each line of the config file is one SDM type string to parse; only exact matches against
        // a record's type are taken.
        List<String> configTypes = Files.readAllLines(Paths.get(sdmConfigPath), StandardCharsets.UTF_8);
        Map<String, SDMWrapper> morefSDMMap = new HashMap<>();
        // The dump is a sequence of text-format SelfDescribingMessageDO records; a blank line ends
        // each record, so text after the last blank line stays in the buffer and is never parsed.
        try (BufferedReader br = new BufferedReader(new FileReader(new File(sdmDumpPath)))) {

            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
                // The buffer always holds at least the line just appended, so the parse is
                // triggered by the whitespace-only line alone.
                if (line.trim().isEmpty() && !sb.toString().isEmpty()) {
                    SelfDescribingMessageDO.Builder builder1 = SelfDescribingMessageDO.newBuilder();
                    // TextFormat.merge throws a ParseException on malformed record text, which
                    // aborts the whole read.
                    TextFormat.merge(sb.toString(), builder1);
                    SelfDescribingMessageDO sdm = builder1.build();
                    String type = sdm.getType();
                    String hashKey = sdm.getHashKey();
                    // Only listed types are turned into objects; other types are skipped, and
                    // metric types are just logged.
                    if (configTypes.contains(type)) {
                        System.out.println("Parsing SDM Type->" + type);
                        List<ByteString> payloadList = sdm.getPayloadsList();
                        // Each payload of a record becomes its own wrapper, which keeps the raw
                        // payload text as UTF-8 along with the record's type, customer, source and
                        // timestamp.
                        for (ByteString payload : payloadList) {
                            Object object = getObject(type, payload);
                            SDMWrapper sdmWrapper = new SDMWrapper();
                            sdmWrapper.setType(type);
                            sdmWrapper.setObject(object);
                            sdmWrapper.setMoref(hashKey);
                            sdmWrapper.setSdm(payload.toStringUtf8());
                            sdmWrapper.setCustomerId(sdm.getCustomerId());
                            sdmWrapper.setSourceId(sdm.getSourceId());
                            sdmWrapper.setTimestamp(sdm.getTimestamp());
                            // The map is keyed by hashKey, so for a record with several payloads,
                            // or a later record with the same hashKey, the last payload replaces
                            // earlier ones.
                            morefSDMMap.put(hashKey, sdmWrapper);
                        }
                    }
                    else if (type.endsWith(LINE_END_METRIC)) {
                        // Logged for visibility only; nothing about the record is kept.
                        System.out.println("Ignoring SDM Type->" + type);
                    }
                    // The buffer is cleared after every parsed record, whatever its type, so the
                    // next record starts empty.
                    sb.setLength(0);
                }
            }
        }
        System.out.println("MorefMap: " + morefSDMMap);
        return morefSDMMap;
    }

    /**
     * Writes each wrapper as one text-format SelfDescribingMessageDO record, in the map's
     * iteration order, to filePath. FileWriter replaces any existing file there.
     */
    public static void createSDMDumpsFromMap(String filePath, Map<String, SDMWrapper> sdmWrapperMap) throws IOException {

        // A null or empty map writes nothing and leaves any existing file untouched.
        if (NullOrEmpty.isTrue(sdmWrapperMap)) {
            System.err.println("SDM Wrapper map is empty");
            return;
        }
        // Auto-flush is on, so each println reaches the file as it is written.
        try (PrintWriter out = new PrintWriter(new FileWriter(filePath), true);) {

            for (Map.Entry<String, SDMWrapper> entry : sdmWrapperMap.entrySet()) {
                final String hashKey = entry.getKey();
                SDMWrapper sdmWrapper = entry.getValue();
                final SelfDescribingMessageDO.Builder sdmBuilder;
                SelfDescribingMessageDO sdmObject = null;
                sdmBuilder = SelfDescribingMessageDO.newBuilder();
                // The hashKey comes from the map key, not from the wrapper's moref field, so
                // changing a key changes the written hashKey.
                sdmBuilder.setType(sdmWrapper.getType()).setSourceId(sdmWrapper.getSourceId()).setTimestamp(sdmWrapper.getTimestamp())
                        .setCustomerId(sdmWrapper.getCustomerId()).setHashKey(hashKey);

                final List<ByteString> payloads = new ArrayList<>();
                // The single payload is the wrapper's object converted by serialize, not the raw
                // payload text kept in the wrapper.
                final ByteString payload = serialize(sdmWrapper.getObject());
                payloads.add(payload);

                sdmBuilder.addAllPayloads(payloads);
                sdmObject = sdmBuilder.build();
                // printToString ends with a newline and println adds another, leaving a blank line
                // between records; that is the delimiter getSDMMap splits on.
                out.println(TextFormat.printToString(sdmObject));

            }
        }
    }

    /**
     * Converts an object to the string that CommonUtils.serializeToJson produces, stored as UTF-8
     * bytes in a ByteString.
     */
    public static ByteString serialize(Object obj) throws IOException {
        String json = CommonUtils.serializeToJson(obj);
        return ByteString.copyFromUtf8(json);
    }

    /**
     * Rewrites the text of one file by replacing every old name with its new name, taken from a
     * comma-separated mapping file, and writes the result to targetPath without overwriting an
     * existing file.
     */
    public static void generateFileForDVPG(String morefOldNamePath, String oldNameNewNamePath, String targetPath) throws IOException {
        String content = AnonymizerUtil.readFile(morefOldNamePath, StandardCharsets.UTF_8);

        List<String> lines = Files.readAllLines(Paths.get(oldNameNewNamePath), StandardCharsets.UTF_8);
        Map<String, String> oldNewMap = new HashMap<>();
        for (String line : lines) {
            if (NullOrEmpty.isFalse(line)) {
                System.out.println(line);
                // Every non-empty mapping line must contain a comma; a line without one has no
                // second element, and arr[1] throws.
                String[] arr = line.split(",");
                if (NullOrEmpty.isFalse(arr)) {
                    // Values are not trimmed, so spaces after the comma become part of the
                    // replacement; a repeated old name keeps the last new name.
                    oldNewMap.put(arr[0], arr[1]);
                }
            }
        }

        // The replacements are literal strings applied in HashMap order, which is not defined; if
        // one new name contains another old name, the final text depends on that order.
        for (Map.Entry<String, String> entry : oldNewMap.entrySet()) {
            content = content.replace(entry.getKey(), entry.getValue());
        }
        // Goes through the two-argument createFile, so an existing target is kept and the output
        // gets an "_0" suffix instead.
        AnonymizerUtil.createFile(targetPath, content);
    }

    /**
     * Builds a list of "moref,\toldName," lines for each VM whose old name appears as a line of
     * the second file.
     */
    public static void createFilterVMfile(String morefOldVMPath, String newVMNamePath, String targetPath) throws IOException {
        StringBuilder sb = new StringBuilder();
        List<String> morefOldNameLines = Files.readAllLines(Paths.get(morefOldVMPath), StandardCharsets.UTF_8);

        Map<String, String> oldNameMorefMap = new HashMap<>();
        for (String line : morefOldNameLines) {
            if (NullOrEmpty.isFalse(line)) {
                String[] arr = line.split(",");
                if (NullOrEmpty.isFalse(arr)) {
                    String moref = arr[0].trim();
                    String oldName = arr[1].trim();
                    // Keyed by moref with the old name as value, so two morefs that share a name
                    // are both kept.
                    oldNameMorefMap.put(moref, oldName);
                }
            }
        }

        List<String> newNameLines = Files.readAllLines(Paths.get(newVMNamePath), StandardCharsets.UTF_8);
        for (String line : newNameLines) {
            // Only surrounding whitespace is removed; case is kept, so matching against the old
            // names is case-sensitive.
            String lowerCaseLine = line.trim();
            for (Map.Entry<String, String> entry : oldNameMorefMap.entrySet()) {
                String moref = entry.getKey();
                String oldName = entry.getValue();
                // Every entry is scanned for each line, so a name shared by two morefs emits two
                // output lines, and a name repeated in the input file is emitted again each time.
                if (lowerCaseLine.equals(oldName)) {
                    // For example, the mapping line "vm-12, web01" and a line "web01" give the
                    // output "vm-12,\tweb01," followed by a line separator.
                    sb.append(moref).append(",").append(TAB).append(oldName).append(",").append(LS);
                }
            }
        }
        // Uses the two-argument createFile, so an existing target file is not replaced.
        AnonymizerUtil.createFile(targetPath, sb.toString());
    }

    /**
     * Prints how FilenameUtils splits a fixed absolute path into extension, directory and base
     * name; for "/x/y/5024.json" that is "json", "x/y/" without the leading slash, and "5024", the
     * split the two-argument createFile relies on.
     */
    public static void main(String[] args) {
        String path = "/Users/example-user/repos/main/appliance-mgmt/dpsdms/customer-m/dec-2015/nsx-contr/NSXControllerEntity/5024.json";
        String ext = FilenameUtils.getExtension(path);
        String filePath = FilenameUtils.getPath(path);
        String fileName = FilenameUtils.getBaseName(path);
        System.out.println(ext);
        System.out.println(filePath);
        System.out.println(fileName);

    }

    /**
     * Sets the root log4j level to the given default, then overrides it from the logLevel system
     * property when that property is set.
     */
    public static void setLogLevel(org.apache.log4j.Level logLevelDefault) {
        LogManager.getRootLogger().setLevel(logLevelDefault);
        // The default is applied first, so it remains in force when the property is absent or the
        // override fails.
        String logLevel = System.getProperty("logLevel");
        try {
            if (NullOrEmpty.isFalse(logLevel)) {
                // Level.toLevel returns DEBUG for a name it does not recognise rather than
                // throwing, so a misspelled value gives DEBUG logging.
                Level level = Level.toLevel(logLevel);
                LogManager.getRootLogger().setLevel(level);
            }
        }
        catch (Exception ex) {
            // Any exception is reported and otherwise ignored, leaving the default level in place.
            System.out.println("Exception occurred while setting logLevel " + logLevel);
        }
    }

    static enum SDM {
        NOT_INTERESTED, INTERESTED, REMOVE;
    }
}
