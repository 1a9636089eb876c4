/*
 * Reads every stored vendor object of one customer for a fixed set of object types from the PSQL
 * config store and writes each one as a JSON file into target/data_dump. main sets the shared
 * configStore and customerId fields, recreates the dump directory and calls dumpAll. Each
 * per-family dump method loops over its type array and fetches objects through
 * retrieveVendorObjects, using the index mode and wrapper flag that family needs. It hands each
 * object to a matching write method, which logs it and builds a file name from the type and an
 * identifier. Both fields must be set before dumpAll runs, since every retrieval reads them.
 */
package com.pelvanix.tools;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.cisco.catalyst4500.CiscoL3SwitchEntity;
import com.pelvanix.model.cisco.n5k.N5KEntity;
import com.pelvanix.model.cisco.ucs.UCSEntity;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.VendorWrapperObject;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.v4_0.NSXControllerDataEntity;
import com.pelvanix.model.vmware.nsx.v4_0.NSXEntity;
import com.pelvanix.model.vmware.nsx.v4_0.NSXManager;
import com.pelvanix.model.vmware.vcenter.ManagedEntity;
import com.pelvanix.model.vmware.vcenter.VCManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.Pair;

public class DeleteManagerByObjectId {

  /**
   * Shared by every retrieval; it is assigned only in main, so an instance created elsewhere needs
   * it set before dumpAll.
   */
  private ConfigStore configStore;

  /**
   * Customer whose objects are read; every config store query is scoped to it.
   */
  private int customerId;

  /**
   * VC object types, fetched with INDEX, unwrapped from VendorWrapperObject and written through
   * dumpVcEntity.
   */
  private ObjectType[] vcTypes = {
      ObjectType.VM,
      ObjectType.DVS,
      ObjectType.DVPG,
      ObjectType.HOST,
      ObjectType.STANDARD_PORT_GROUP,
      ObjectType.CLUSTER,
      ObjectType.RESOURCE_POOL,
      ObjectType.DATASTORE,
      ObjectType.GROUP,
  };

  /**
   * NSX types read with INDEX; SECURITY_GROUP and FIREWALL_RULE also appear in nsxRuntimeTypes.
   */
  private ObjectType[] nsxTypes = {
      ObjectType.EDGE_ROUTER,
      ObjectType.DISTRIBUTED_ROUTER,
      ObjectType.UNIVERSAL_SECURITY_GROUP,
      ObjectType.SECURITY_GROUP,
      ObjectType.UNIVERSAL_IPSET,
      ObjectType.IPSET,
      ObjectType.FIREWALL,
      ObjectType.FIREWALL_RULE,
      ObjectType.SERVICE,
      ObjectType.SERVICE_GROUP,
  };

  /**
   * Read a second time with NOINDEX; their files get a "-runtime" suffix so that an object sharing
   * its type and entity id with one from nsxTypes does not overwrite that file.
   */
  private ObjectType[] nsxRuntimeTypes = {
      ObjectType.SECURITY_GROUP,
      ObjectType.FIREWALL_RULE,
      ObjectType.SPOOFGUARD_POLICY,
  };

  private ObjectType[] nsxControllerTypes = {
      ObjectType.NSX_CONTROLLER_INFO,
  };

  private ObjectType[] nsxManagerTypes = {
      ObjectType.NSX_MANAGER,
  };

  private ObjectType[] vcManagerTypes = {
      ObjectType.VC_MANAGER,
  };

  /**
   * The three Cisco arrays are read with NOINDEX and without unwrapping, so the stored JSON must
   * parse directly into the entity class.
   */
  private ObjectType[] n5KTypes = {
      ObjectType.CISCO_N5K_ENTITY,
  };

  private ObjectType[] l3SwitchTypes = {
      ObjectType.CISCO_L3SWITCH_ENTITY,
  };

  private ObjectType[] ucsSwitchTypes = {
      ObjectType.CISCO_UCS_ENTITY,
  };


  public static void main(String[] args) {
    try {


      // Exactly one argument, the customer id, is accepted; anything else prints usage and exits
      // with -1.
      if (args.length != 1) {
        System.out.println("Usage : java com.pelvanix.tools.DataDumpTool <cid>");
        System.exit(-1);
      }


      DeleteManagerByObjectId tool = new DeleteManagerByObjectId();
      tool.configStore = ConfigStoreFactory.getInstance()
          .getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

      // A non-numeric id throws NumberFormatException, which the catch below prints.
      tool.customerId = Integer.parseInt(args[0]);
      String dumpDirName = "target/data_dump";
      File dumpDir = new File(dumpDirName);
      // Removing an existing dump directory makes the folder hold only files from this run.
      if (dumpDir.exists()) {
        FileUtils.deleteDirectory(dumpDir);
      }
      dumpDir.mkdirs();
      tool.dumpAll(dumpDir);


    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Runs the families in a fixed order, all writing into the same directory; the NSX runtime pass
   * runs last, and an exception in any step skips the remaining ones.
   */
  public void dumpAll(File dumpDir) throws Exception {
    System.out.println("DataDumpTool.dumpAll BEGIN");
    dumpVc(dumpDir);
    dumpNsx(dumpDir);
    dumpUCS(dumpDir);
    dumpNsxController(dumpDir);
    dumpNsxManager(dumpDir);
    dumpVcManager(dumpDir);
    dumpL3Switch(dumpDir);
    dumpN5k(dumpDir);
    dumpNsxRuntime(dumpDir);
    System.out.println("DataDumpTool.dumpAll END");

  }

  private void dumpUCS(File dumpDir) throws Exception {

    for (ObjectType objectType : ucsSwitchTypes) {
      List<UCSEntity> managedEntities = retrieveVendorObjects(objectType, UCSEntity.class, ConfigStore.Indexable.NOINDEX, false);
      for (UCSEntity managedEntity : managedEntities) {
        dumpUCSEntity(dumpDir, objectType, managedEntity);
      }
    }
  }

  private void dumpL3Switch(File dumpDir) throws Exception {

    for (ObjectType objectType : l3SwitchTypes) {
      List<CiscoL3SwitchEntity> managedEntities = retrieveVendorObjects(objectType, CiscoL3SwitchEntity.class, ConfigStore.Indexable.NOINDEX, false);
      for (CiscoL3SwitchEntity managedEntity : managedEntities) {
        dumpL3SwitchEntity(dumpDir, objectType, managedEntity);
      }
    }
  }

  private void dumpN5k(File dumpDir) throws Exception {

    for (ObjectType objectType : n5KTypes) {
      List<N5KEntity> managedEntities = retrieveVendorObjects(objectType, N5KEntity.class, ConfigStore.Indexable.NOINDEX, false);
      for (N5KEntity managedEntity : managedEntities) {
        dumpN5kEntity(dumpDir, objectType, managedEntity);
      }
    }
  }

  private void dumpVcManager(File dumpDir) throws Exception {

    for (ObjectType objectType : vcManagerTypes) {
      // The manager families (VC manager, NSX manager, NSX controller) use INDEX and unwrapping,
      // like the VC and NSX entity families.
      List<VCManager> managedEntities = retrieveVendorObjects(objectType, VCManager.class, ConfigStore.Indexable.INDEX, true);
      for (VCManager managedEntity : managedEntities) {
        dumpVcManager(dumpDir, objectType, managedEntity);
      }
    }
  }

  private void dumpNsxManager(File dumpDir) throws Exception {

    for (ObjectType objectType : nsxManagerTypes) {
      List<NSXManager> managedEntities = retrieveVendorObjects(objectType, NSXManager.class, ConfigStore.Indexable.INDEX, true);
      for (NSXManager managedEntity : managedEntities) {
        dumpNSXManager(dumpDir, objectType, managedEntity);
      }
    }
  }


  private void dumpNsxController(File dumpDir) throws Exception {

    for (ObjectType objectType : nsxControllerTypes) {
      List<NSXControllerDataEntity> managedEntities = retrieveVendorObjects(objectType, NSXControllerDataEntity.class, ConfigStore.Indexable.INDEX, true);
      for (NSXControllerDataEntity managedEntity : managedEntities) {
        dumpControllerEntity(dumpDir, objectType, managedEntity);
      }
    }
  }

  private void dumpNsx(File dumpDir) throws Exception {

    for (ObjectType objectType : nsxTypes) {
      List<NSXEntity> managedEntities = retrieveVendorObjects(objectType, NSXEntity.class, ConfigStore.Indexable.INDEX, true);
      for (NSXEntity managedEntity : managedEntities) {
        dumpNsxEntity(dumpDir, objectType, managedEntity, false);
      }
    }
  }

  private void dumpNsxRuntime(File dumpDir) throws Exception {

    for (ObjectType objectType : nsxRuntimeTypes) {

      // The runtime pass reads the same _vendor property as the nsxTypes pass and differs only in
      // NOINDEX and the file name suffix.
      ConfigStore.Indexable indexable = ConfigStore.Indexable.NOINDEX;
      List<NSXEntity> managedEntities = retrieveVendorObjects(objectType, NSXEntity.class, indexable, true);
      for (NSXEntity managedEntity : managedEntities) {
        dumpNsxEntity(dumpDir, objectType, managedEntity, true);
      }
    }
  }


  private void dumpVc(File dumpDir) throws Exception {

    for (ObjectType objectType : vcTypes) {

      List<ManagedEntity> managedEntities = retrieveVendorObjects(objectType, ManagedEntity.class, ConfigStore.Indexable.INDEX, true);
      for (ManagedEntity managedEntity : managedEntities) {
        dumpVcEntity(dumpDir, objectType, managedEntity);
      }
    }
  }

  private void dumpVcManager(File dumpDir, ObjectType objectType, VCManager managedEntity) throws IOException {
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getName() + " > " + managedEntity.getIpAddress());
    String json = CommonUtils.serializeToJson(managedEntity);
    // Files are named by type and IP address, e.g. VC_MANAGER-10.0.0.1.json; two managers with the
    // same address map to one file, and FileUtils.write replaces its content, so the later one
    // remains.
    File f = new File(dumpDir, String.format("%s-%s.json", objectType.name(), managedEntity.getIpAddress()));
    FileUtils.write(f, json);
  }

  private void dumpN5kEntity(File dumpDir, ObjectType objectType, N5KEntity managedEntity) throws IOException {
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getEntityType() + " > " + managedEntity.getEntityId());
    String json = CommonUtils.serializeToJson(managedEntity);
    File f = new File(dumpDir, String.format("%s-%s-%s.json",
                                             objectType.name(),
                                             managedEntity.getEntityType(),
                                             managedEntity.getEntityId().replace('/', '_')));
    FileUtils.write(f, json);
  }

  private void dumpL3SwitchEntity(File dumpDir, ObjectType objectType, CiscoL3SwitchEntity managedEntity) throws IOException {
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getEntityType() + " > " + managedEntity.getEntityId());
    String json = CommonUtils.serializeToJson(managedEntity);
    File f = new File(dumpDir, String.format("%s-%s-%s.json",
                                             objectType.name(),
                                             managedEntity.getEntityType(),
                                             managedEntity.getEntityId().replace('/', '_')));
    FileUtils.write(f, json);
  }

  private void dumpUCSEntity(File dumpDir, ObjectType objectType, UCSEntity managedEntity) throws IOException {
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getEntityType() + " > " + managedEntity.getEntityId());
    String json = CommonUtils.serializeToJson(managedEntity);
    // Unlike the N5K and L3 switch files, UCS file names leave out the entity type and use only
    // the type name and the id with slashes replaced.
    File f = new File(dumpDir, String.format("%s-%s.json",
                                             objectType.name(),
                                             managedEntity.getEntityId().replace('/', '_')));
    FileUtils.write(f, json);
  }

  private void dumpNSXManager(File dumpDir, ObjectType objectType, NSXManager managedEntity) throws IOException {
    // Logs the vCenter host name but names the file by the manager's IP address.
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getName() + " > " + managedEntity.getVcHostname());
    String json = CommonUtils.serializeToJson(managedEntity);
    File f = new File(dumpDir, String.format("%s-%s.json", objectType.name(), managedEntity.getIpAddress()));
    FileUtils.write(f, json);
  }

  private void dumpControllerEntity(File dumpDir, ObjectType objectType, NSXControllerDataEntity managedEntity) throws IOException {
    String entityId = managedEntity.getEntityId();
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getEntityType() + " > " + entityId);
    String json = CommonUtils.serializeToJson(managedEntity);
    File f = new File(dumpDir, String.format("%s-%s.json", objectType.name(), entityId));
    FileUtils.write(f, json);
  }

  private void dumpVcEntity(File dumpDir, ObjectType objectType, ManagedEntity managedEntity) throws IOException {
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getName() + " > " + managedEntity.getMor().getValue());
    String json = CommonUtils.serializeToJson(managedEntity);
    // VC entities are named by the value of their managed object reference, so a VM whose
    // reference value is vm-42 is written to VM-vm-42.json.
    File f = new File(dumpDir, String.format("%s-%s.json", objectType.name(), managedEntity.getMor().getValue()));
    FileUtils.write(f, json);
  }

  private void dumpNsxEntity(File dumpDir, ObjectType objectType, NSXEntity managedEntity, boolean runtime) throws IOException {
    System.out.println("Publishing : " + managedEntity.getClass().getSimpleName() + " > " + managedEntity.getEntityType() + " > " + managedEntity.getEntityId());
    String json = com.pelvanix.common.utils.CommonUtils.serializeToJson(managedEntity);
    // Example: a FIREWALL_RULE with id 1005 becomes FIREWALL_RULE-1005.json in the nsxTypes pass
    // and FIREWALL_RULE-1005-runtime.json in the runtime pass.
    String s = runtime ? "-runtime" : "";
    File f = new File(dumpDir, String.format("%s-%s%s.json", objectType.name(), managedEntity.getEntityId(), s));
    FileUtils.write(f, json);
  }

  /**
   * Queries the _vendor property of every object of the given type for the customer and keeps each
   * object id with its string value. Each value is parsed as JSON and cast to clazz; when
   * wrapperPresent is true, the vmware member of a VendorWrapperObject is taken first. A cast
   * mismatch throws ClassCastException and stops the whole dump.
   */
  private <T> List<T> retrieveVendorObjects(ObjectType type, Class<T> clazz, ConfigStore.Indexable indexable, boolean wrapperPresent) throws Exception {
    System.out.println("DataDumpTool.retrieveVendorObjects");
    List<T> objs = new ArrayList<>();

    Future<Iterable<Pair<Long, String>>> future =
        Futures.transform(configStore.getAllObjectsAt(customerId, type.getNumber(), BaseCoreEntity.PropertyName._vendor.name(), 0L, indexable),
                          new Function<Iterable<Pair<Long, ConfigStore.ValueWithVersion<String>>>, Iterable<Pair<Long, String>>>() {
                            @Nullable
                            @Override
                            public Iterable<Pair<Long, String>> apply(@Nullable Iterable<Pair<Long, ConfigStore.ValueWithVersion<String>>> valueWithVersions) {
                              // Drops the version from each ValueWithVersion and keeps the object
                              // id with its raw value; null pairs are skipped.
                              List<Pair<Long, String>> retVal = Lists.newArrayList();
                              for (Pair<Long, ConfigStore.ValueWithVersion<String>> pair : valueWithVersions) {
                                if (pair != null) {
                                  retVal.add(Pair.of(pair.getLeft(), pair.getRight().value));
                                }
                              }
                              return retVal;
                            }
                          });

    // Blocks until the store query and the transform finish; a failure in either surfaces as
    // ExecutionException.
    Iterable<Pair<Long, String>> it = future.get();
    System.out.println("after retrieval");
    for (Pair<Long, String> pair : it) {
      Object obj = CommonUtils.parseObjectFromJson(pair.getRight());
      // Extra console output for L3 switch objects only, printing the id and entity type before
      // the cast.
      if (obj instanceof CiscoL3SwitchEntity) {
        CiscoL3SwitchEntity entity = (CiscoL3SwitchEntity) obj;
        System.out.println(entity.getEntityId() + " " + entity.getEntityType());
      }

      if (wrapperPresent) {
        // With wrapperPresent set, the parsed object must be a VendorWrapperObject or this cast
        // throws.
        VendorWrapperObject wrapper = (VendorWrapperObject) obj;
        objs.add(clazz.cast(wrapper.getVmware()));
      } else {
        objs.add(clazz.cast(obj));
      }
    }
    return objs;
  }

  /**
   * Same query pattern as retrieveVendorObjects, but on the _runtime property and without
   * unwrapping: each parsed JSON value is cast straight to clazz.
   */
  private <T> List<T> retrieveRuntimeObjects(ObjectType type, Class<T> clazz, ConfigStore.Indexable indexable) throws Exception {
    System.out.println("DataDumpTool.retrieveRuntimeObjects");

    List<T> objs = new ArrayList<>();
    Future<Iterable<Pair<Long, String>>> future =
        Futures.transform(configStore.getAllObjectsAt(customerId, type.getNumber(), BaseCoreEntity.PropertyName._runtime.name(), 0L, indexable),
                          new Function<Iterable<Pair<Long, ConfigStore.ValueWithVersion<String>>>, Iterable<Pair<Long, String>>>() {
                            @Nullable
                            @Override
                            public Iterable<Pair<Long, String>> apply(@Nullable Iterable<Pair<Long, ConfigStore.ValueWithVersion<String>>> valueWithVersions) {
                              List<Pair<Long, String>> retVal = Lists.newArrayList();
                              for (Pair<Long, ConfigStore.ValueWithVersion<String>> pair : valueWithVersions) {
                                if (pair != null) {
                                  retVal.add(Pair.of(pair.getLeft(), pair.getRight().value));
                                }
                              }
                              return retVal;
                            }
                          });

    Iterable<Pair<Long, String>> it = future.get();
    System.out.println("after retrieval");
    for (Pair<Long, String> pair : it) {
      Object obj = CommonUtils.parseObjectFromJson(pair.getRight());
      objs.add(clazz.cast(obj));
    }
    return objs;
  }
}
