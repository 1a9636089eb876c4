/*
 * Connects to a vCenter server and writes the managed objects of one type as JSON files under
 * /tmp. The static maps pair each registered managed object type name with the property paths to
 * fetch and the paths to exclude. main takes host, user, password and type, plus an optional
 * object id. It collects either that single id or every id of the type in the inventory, asks
 * VSphereUtils for each object's JSON and writes one file per returned key.
 */
package com.pelvanix.tools;

import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.VCConnectionUtils;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.VCManagedObjectTypeEnum;
import com.pelvanix.dataproviders.core.impl.vmware.vcenter.utils.VSphereUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Dumps the VC objects to JSON. This can be used run the validation tool of VC collector against
 * the json files
 * to verify that the model works correctly for all VC objects.
 */
public class DumpVCJson {
    public static final String VC_PACKAGE_NAME = "com.pelvanix.model.vmware.vcenter";
    /**
     * Keyed by VCManagedObjectTypeEnum constant name, which the type argument must match exactly.
     */
    private static Map<String, String[]> typePropertyPaths = new HashMap<>();
    /**
     * Uses the same keys; types without exclusions map to the shared EMPTY_SET.
     */
    private static Map<String, Set<String>> typePropertyExcludePaths = new HashMap<>();
    /**
     * main passes a new HashSet copied from this, never the shared set itself.
     */
    private static final Set<String> EMPTY_SET = new HashSet<>();

    static {
        typePropertyPaths.put(VCManagedObjectTypeEnum.VmwareDistributedVirtualSwitch.name(),
                VCConnectionUtils.VDS_PROPERTY_PATHS);
        typePropertyExcludePaths.put(VCManagedObjectTypeEnum.VmwareDistributedVirtualSwitch.name(),
                VCConnectionUtils.VDS_EXCLUDE_PATH_SET);

        typePropertyPaths.put(VCManagedObjectTypeEnum.VirtualMachine.name(), VCConnectionUtils.VM_PROPERTY_PATHS);
        typePropertyExcludePaths.put(VCManagedObjectTypeEnum.VirtualMachine.name(),
                VCConnectionUtils.VM_EXCLUDE_PATH_SET);

        typePropertyPaths.put(VCManagedObjectTypeEnum.HostSystem.name(), VCConnectionUtils.HOST_PROPERTY_PATHS);
        typePropertyExcludePaths.put(VCManagedObjectTypeEnum.HostSystem.name(),
                VCConnectionUtils.HOST_EXCLUDE_PATH_SET);

        typePropertyPaths.put(VCManagedObjectTypeEnum.ClusterComputeResource.name(),
                VCConnectionUtils.CLUSTER_PROPERTY_PATHS);
        typePropertyExcludePaths.put(VCManagedObjectTypeEnum.ClusterComputeResource.name(), EMPTY_SET);

        typePropertyPaths.put(VCManagedObjectTypeEnum.DistributedVirtualPortgroup.name(),
                               VCConnectionUtils.DVPG_PROPERTY_PATHS);
        // Distributed port groups reuse the switch's exclude set.
        typePropertyExcludePaths.put(VCManagedObjectTypeEnum.DistributedVirtualPortgroup.name(),
                VCConnectionUtils.VDS_EXCLUDE_PATH_SET);

        typePropertyPaths.put(VCManagedObjectTypeEnum.Network.name(), VCConnectionUtils.SPG_PROPERTY_PATHS);
        typePropertyExcludePaths.put(VCManagedObjectTypeEnum.Network.name(), EMPTY_SET);

        typePropertyPaths.put(VCManagedObjectTypeEnum.Datastore.name(), VCConnectionUtils.DATASTORE_PROPS);
        typePropertyExcludePaths.put(VCManagedObjectTypeEnum.Datastore.name(), EMPTY_SET);
    }

    /**
     *
     * @param args Command line args
     */
    public static void main(String[] args) {

        // Fewer than four arguments prints usage plus every enum type name, although only the
        // types registered in the static block have property paths.
        if (args.length < 4) {
            System.out.println("Usage : java -cp .:collector-0.001-SNAPSHOT.jar DumpVCJson VC_IP VC_USER VC_PWD "
                    + "VC_TYPE [VC_MOR]");
            System.out.println("--- TYPES ----");
            for (VCManagedObjectTypeEnum e : VCManagedObjectTypeEnum.values()) {
                System.out.println(e.name());
            }
            return;
        }

        final String HOST_PORT = args[0];
        // The first argument is a host, optionally with a port, reached over https at the /sdk
        // path.
        final String VC_URL = "https://" + HOST_PORT + "/sdk";
        final String VC_USER = args[1];
        final String VC_PWD = args[2];
        // Exactly five arguments selects single-id mode; any other count of four or more searches
        // the inventory instead.
        boolean singleId = args.length == 5;
        ServiceInstance si = null;
        try {
            si = new ServiceInstance(new URL(VC_URL), VC_USER, VC_PWD, true);
        } catch (Exception e) {
            System.err.println("Error in connection > " +  e.getMessage());
            // A failed connection ends the process with -1 before any id is looked up.
            System.exit(-1);
        }
        VSphereUtils vSphereUtils = new VSphereUtils(si, VC_PACKAGE_NAME, null);

        String type = args[3];
        List<String> ids = new ArrayList<>();
        // A type missing from the maps gives null here and for its exclude set, so each id's fetch
        // below throws and only that id's error line is printed.
        String[] propertyPaths = typePropertyPaths.get(type);
        try {
            if (singleId) {
                ids.add(args[4]);
            } else {
                // Lists every entity of the type under the root folder and uses each one's managed
                // object reference value as its id.
                ManagedEntity[] entities = new InventoryNavigator(si.getRootFolder()).searchManagedEntities(type);
                for (ManagedEntity me : entities) {
                    System.out.println("Id :" + me.getMOR().getVal());
                    ids.add(me.getMOR().getVal());
                }
            }
        } catch (Exception e) {
            System.err.println("Error in fetching ids > " +  e.getMessage());
            System.exit(-1);
        }

        for (String id : ids) {
            System.out.println("Fetching details : " + id);
            try {
                Set<String> paths = typePropertyExcludePaths.get(type);
                // One id per call, with a copy of the exclude set.
                Map<String, String> objJsonMap = vSphereUtils.getObjectsAsJson(type, Arrays.asList(id),
                        Arrays.asList(propertyPaths), new HashSet<>(paths));
                for (Map.Entry<String, String> entry : objJsonMap.entrySet()) {
                    // Each returned key names its file; for example, key vm-42 becomes
                    // /tmp/vm-42.json, and an existing file of that name is overwritten.
                    String fileName = entry.getKey() + ".json";
                    System.out.println("Publishing to file " + fileName);
                    String content = entry.getValue();
                    FileUtils.write(new File("/tmp/" + fileName), content);
                }
            } catch (Exception e) {
                // An error on one id is printed, and the loop moves on to the next id.
                System.err.println("Error in dumping file for id " + id + " > Error > " +  e.getMessage());
            }
        }
    }
}
