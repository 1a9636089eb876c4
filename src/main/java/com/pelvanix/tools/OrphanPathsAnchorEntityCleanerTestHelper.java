/*
 * Runs an end-to-end check of DeleteOrphanPathsAnchorEntities against the PSQL config store. setup
 * writes two graphs for customer 10000, each a paths anchor entity with two path entities and a
 * vnic reference. In one graph the vnic was stored and then deleted; in the other ("zombie") it
 * was never stored. Next, a cleaner over all customers runs, and validateCleanup reads each key
 * back at the current time. It expects the zombie graph's rows to be gone and the other graph's
 * rows to be marked deleted. Every write and print read uses the single timestamp ts captured in
 * the constructor.
 */
package com.pelvanix.tools;

import com.google.common.collect.Lists;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.BaseDataEntity;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.PathsAnchorEntity;
import com.pelvanix.model.core.PathsEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.vcenter.core.Vnic;
import com.pelvanix.storage.PostgresConfigStoreConfig;
import com.pelvanix.storage.common.ConfigurationLoader;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.DBUtils;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang3.tuple.Pair;

public class OrphanPathsAnchorEntityCleanerTestHelper {

    private static final String PAE_GUID = "pae";
    private static final String PATH_GUID1 = "path1";
    private static final String PATH_GUID2 = "path2";
    private static final String VNIC_GUID = "vnic";
    private static final int CUSTOMER_ID = 10000;
    /**
     * Lookup outcomes: DELETED means no row came back, MARKED_DELETED means a row with a null
     * value, and ACTIVE means a row with a value.
     */
    private enum State {
        DELETED,
        MARKED_DELETED,
        ACTIVE
    }
    private static final String PROPERTY_NAME = BaseCoreEntity.PropertyName._canonical.toString();
    private final ConfigStore configStore;
    private final String namespace = "vmware.vrni.testuser";
    /**
     * Captured once at construction and shared by all writes and by print, so setup's entities are
     * read back at the version they were written.
     */
    private final long ts;

    private OrphanPathsAnchorEntityCleanerTestHelper(ConfigStore configStore)
    {
        this.configStore = configStore;
        this.ts = System.currentTimeMillis();
    }


    public static void main(String[] args) throws Exception
    {
        ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(cfgStoreType);
        OrphanPathsAnchorEntityCleanerTestHelper tool = new OrphanPathsAnchorEntityCleanerTestHelper(configStore);
        tool.test();

    }

    /**
     * Builds the cleaner the same way the cleaner tool does, but with a batch size and sleep time
     * of 1, over every listed customer rather than only the test customer.
     */
    private DeleteOrphanPathsAnchorEntities createCleaner() throws Exception
    {
        ConfigStoreFactory.StoreType cfgStoreType = ConfigStoreFactory.StoreType.PSQL;
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(cfgStoreType);
        ConfigurationLoader loader = new ConfigurationLoader();
        PostgresConfigStoreConfig dbConfig = loader.getPostgresConfig();
        ArrayList<DataSource> serverConnections = DBUtils.createConnectionsForScan(dbConfig.getDbConfig());
        ConfigStore.CustomerStore customerStore = configStore.getCustomerStore();
        List<Integer> customerIds = Lists.newArrayList(customerStore.listCustomers().get().iterator());
        String markerFile = "/home/ubuntu/build-target/deployment/.pae_cleanup";

        return new DeleteOrphanPathsAnchorEntities(serverConnections, configStore, customerIds, 1, 1, markerFile);

    }

    /**
     * Order matters: cleanup has to see setup's rows, and validation has to run after cleanup; a
     * failed check throws before "test passed" is printed.
     */
    private void test() throws Exception
    {
        System.out.println("Creating setup");
        setup();
        DeleteOrphanPathsAnchorEntities cleaner = createCleaner();
        cleaner.cleanup();
        validateCleanup();
        System.out.println("test passed");
    }

    void printToplevelObjet(ModelKey mk) throws Exception
    {
        System.out.println("---------");
        print(mk);
        System.out.println("---------");
        System.out.println();
    }

    /**
     * The normal graph is created first and the zombie graph second; each is printed right after
     * creation.
     */
    private void setup() throws Exception
    {
        ModelKey mk = createPae(false);
        printToplevelObjet(mk);
        mk = createPae(true);
        printToplevelObjet(mk);
    }

    private ModelKey createPath(String guid) throws Exception
    {
        PathsEntity path = new PathsEntity();
        ModelKey mk = getModelKey(ObjectType.PATHS_ENTITY, guid);
        path.setObjectGuid(guid);
        path.setModelKey(mk);
        ConfigStoreUtils.store(CUSTOMER_ID, configStore, path, PROPERTY_NAME, ts, false);
        System.out.println("Created PathEntity with modelkey: "+path.getModelKey());
        return path.getModelKey();
    }

    private ModelKey createPaeEntity(String guid, ModelKey vnicMk, ModelKey path1, ModelKey path2) throws Exception
    {
        PathsAnchorEntity pae = new PathsAnchorEntity();
        pae.setObjectGuid(guid);
        ModelKey mk = getModelKey(ObjectType.PATHS_ANCHOR_ENTITY, guid);
        Set<Reference> paths = new HashSet<>();
        paths.add(new Reference(path1));
        paths.add(new Reference(path2));
        pae.setPaths(paths);
        pae.setAnchorEntityRef(new Reference(vnicMk));
        pae.setModelKey(mk);
        ConfigStoreUtils.store(CUSTOMER_ID, configStore, pae, PROPERTY_NAME, ts, false);
        System.out.println("Created PAE with modelkey: "+pae.getModelKey());
        return pae.getModelKey();
    }

    /**
     * The zombie graph differs only in never storing its vnic, so its anchor entity references a
     * key with no row at all.
     */
    private ModelKey createPae(boolean isZombie) throws Exception
    {
        String vnicGuid =  createGuid(isZombie, VNIC_GUID);
        ModelKey mkVnic = getModelKey(ObjectType.VNIC, vnicGuid);
        if (!isZombie) {
            System.out.println("creating vnic entity");
            BaseDataEntity baseDataEntity = ConfigStoreUtils.getOrCreateCanonicalObject(configStore, vnicGuid
                    , CUSTOMER_ID, "com.pelvanix.model.core.Vnic.config", Vnic.class, ts);
            baseDataEntity.setModelKey(mkVnic);
            ConfigStoreUtils.store(CUSTOMER_ID, configStore, baseDataEntity, PROPERTY_NAME, ts, false);
            // The delete is written at ts + 1 so it follows the version stored at ts, leaving the
            // vnic marked deleted rather than never existing.
            ConfigStoreUtils.delete(CUSTOMER_ID, configStore, baseDataEntity.getModelKey(), PROPERTY_NAME, ts + 1,true);
        }
        System.out.println("Vnic modelKey: "+mkVnic);

        ModelKey mkPath1 = createPath(createGuid(isZombie, PATH_GUID1));
        ModelKey mkPath2 = createPath(createGuid(isZombie, PATH_GUID2));

        return createPaeEntity(createGuid(isZombie, PAE_GUID), mkVnic, mkPath1, mkPath2);
    }

    /**
     * Returns the state of one key as of ts, and for a paths anchor entity also prints its anchor
     * and each child recursively; only the top-level state is returned.
     */
    State print(ModelKey mk) throws Exception
    {
        ConfigStore.ValueWithVersion<IEntity> valueWithVersion = DeleteOrphanPathsAnchorEntities.get(configStore, mk, ts).get();
        System.out.println("Printing "+ObjectType.valueOf(mk.getObjectType()));
        if (valueWithVersion == null)
        {
            System.out.println("Row does exist for modelkey: "+mk);
            return State.DELETED;
        }

        if (valueWithVersion.value == null)
        {
            System.out.println("Entry with mk: "+mk +" deleted with ts: "+valueWithVersion.timestamp);
            return State.MARKED_DELETED;
        }
        System.out.println("Entry with mk: "+mk +" exists with ts: "+ valueWithVersion.timestamp);
        if (mk.getObjectType() == ObjectType.PATHS_ANCHOR_ENTITY.getNumber())
        {
            PathsAnchorEntity pae = (PathsAnchorEntity)valueWithVersion.value;
            print(pae.getAnchorEntityRef().getModelKey());
            for (ModelKey modelKey : pae.getChildren())
            {
                print(modelKey);
            }
        }
        return State.ACTIVE;
    }

    /**
     * Builds the key from the store's id for the guid; validateCleanup depends on this lookup
     * yielding the same id for a guid that setup already used.
     */
    private ModelKey getModelKey(ObjectType objectType, String guid) throws Exception
    {
        Pair<Long, Boolean> pair = configStore.getOrCreateObjectIdWithStatus(CUSTOMER_ID, guid).get();
        return ModelKey.create(CUSTOMER_ID, objectType.getNumber(), pair.getLeft());
    }

    /**
     * Prefixes the namespace field, adding "Zombie" for zombie entities; for example "path1"
     * becomes namespace + "Zombiepath1", so the two graphs never share a guid.
     */
    private String createGuid(boolean isZombie, String id)
    {
        if (isZombie)
        {
            return namespace + "Zombie" + id;
        }
        return namespace + id;
    }

    /**
     * Zombie rows must be fully removed (no row), while the normal graph's four rows must remain
     * as deletion markers.
     */
    private void validateCleanup() throws Exception
    {
        Map<ModelKey, State> mkStateMap = new HashMap<>();
        mkStateMap.put(getModelKey(ObjectType.PATHS_ANCHOR_ENTITY, createGuid(true, PAE_GUID)), State.DELETED);
        mkStateMap.put(getModelKey(ObjectType.PATHS_ENTITY, createGuid(true, PATH_GUID1)), State.DELETED);
        mkStateMap.put(getModelKey(ObjectType.PATHS_ENTITY, createGuid(true, PATH_GUID2)), State.DELETED);
        mkStateMap.put(getModelKey(ObjectType.VNIC, createGuid(true, VNIC_GUID)), State.DELETED);

        mkStateMap.put(getModelKey(ObjectType.PATHS_ANCHOR_ENTITY, createGuid(false, PAE_GUID)), State.MARKED_DELETED);
        mkStateMap.put(getModelKey(ObjectType.PATHS_ENTITY, createGuid(false, PATH_GUID1)), State.MARKED_DELETED);
        mkStateMap.put(getModelKey(ObjectType.PATHS_ENTITY, createGuid(false, PATH_GUID2)), State.MARKED_DELETED);
        mkStateMap.put(getModelKey(ObjectType.VNIC, createGuid(false, VNIC_GUID)), State.MARKED_DELETED);
        validateCleanup(mkStateMap);
    }

    private void validateCleanup(Map<ModelKey, State> mkStateMap) throws Exception
    {
        // Reads at the current wall time, which is later than ts + 1, so the vnic's deletion is
        // visible.
        long timestamp =System.currentTimeMillis();
        for (ModelKey modelKey : mkStateMap.keySet())
        {
            System.out.println("Validating: "+ modelKey);
            ConfigStore.ValueWithVersion<IEntity> valueWithVersion = DeleteOrphanPathsAnchorEntities.get(configStore, modelKey, timestamp).get();
            switch (mkStateMap.get(modelKey))
            {
                case DELETED:
                    if (valueWithVersion != null)
                    {
                        throw new RuntimeException("row should have been deleted: ");
                    }
                    break;
                case MARKED_DELETED:
                    if (valueWithVersion ==null || valueWithVersion.value != null)
                    {
                        throw new RuntimeException("row should have been marked deleted:");
                    }
                    break;
                // ACTIVE has no expected case here, so reaching the default throws.
                default:
                    throw new RuntimeException("unreachable code. Please run cleanup before validation: ");
            }
        }
    }
}
