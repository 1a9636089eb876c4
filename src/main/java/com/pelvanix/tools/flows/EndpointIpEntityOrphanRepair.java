/*
 * Removes stale NIC references from endpoint IP entities. repair lists every customer and reads
 * the IDs and timestamps of that customer's canonical type-541 objects as of one start time. It
 * submits one process task per pair to a batched pool and waits for the pool before moving to the
 * next customer. Each task loads the entity and drops NIC keys whose NIC is absent at the entity's
 * timestamp or lacks the entity's IP, then either stores the trimmed set or prints it. The two
 * static counters are shared by all tasks and feed the progress and summary lines.
 */
package com.pelvanix.tools.flows;

import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.BatchedExecutor;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.EndpointIPEntity;
import com.pelvanix.model.core.IpAddress;
import com.pelvanix.model.core.NumberedNetworkInterface;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Sheds away the references from the EndpointIPEntities , which are not pointing to the correct
 * NumberedNetworkInterface.
 * <p>
 * References to NICs that no longer exist, or that do not own the IP of the EIP, are removed.
 * <p>
 * Note - This tool will not setup connectedTo references for the NICs to the IPs.
 * <p>
 * The commandline arg is the boolean for dryRun (default true), if set to true then it will not write anything
 * and only prints the changes on console; if set to false the changes are persisted.
 */
public class EndpointIpEntityOrphanRepair {
    /**
     * Incremented once per task, so it counts entities seen, including those not found or failing;
     * atomic because tasks run on pool threads.
     */
    private static AtomicInteger total = new AtomicInteger();
    /**
     * Counts entities whose NIC key set shrank, in dry runs as well as live ones.
     */
    private static AtomicInteger processed = new AtomicInteger();

    private static void repair(final boolean dryRun) throws Exception {
        ConfigStore cfgStore = ConfigStoreFactory.getInstance().
                                                         getOrCreateUncachedStore(ConfigStoreFactory.StoreType.PSQL);
        Iterable<Integer> customers = cfgStore.getCustomerStore().listCustomers().get();
        // One fixed time, so every customer's ID list is read as of the same instant.
        long now = System.currentTimeMillis();
        BatchedExecutor pool = new BatchedExecutor(500,
                                                          PelvanixExecutors.instance().getFixedSizeExecutor("flow-store-workers-exec")
        );
        for (final int cid : customers) {
            // 541 is the object type of EndpointIPEntity
            final Iterable<Pair<Long, Long>> idTs =
                    cfgStore.getAllObjectIdsAt(cid, 541,
                                               BaseCoreEntity.PropertyName._canonical.name(), now, ConfigStore.Indexable.INDEX
                    ).get();
            for (final Pair<Long, Long> p : idTs) {
                pool.submit(() -> process(dryRun, cfgStore, cid, p));
            }
            // Waiting here finishes one customer's tasks before the next customer's ID list is
            // fetched.
            pool.awaitAll();
        }
        System.out.println(String.format("SUMMARY: total=%d processed=%d", total.get(), processed.get()));
    }

    private static void process(final boolean dryRun, final ConfigStore cfgStore, final int cid, final Pair<Long, Long> idTs) {
        int t = total.incrementAndGet();
        // Tests the value this task received, so one task prints per hundred; the printed figures
        // are reread and may already be higher.
        if (t % 100 == 0) {
            System.out.println(String.format("RUNNING: total=%d processed=%d", total.get(), processed.get()));
        }
        Long eipId = idTs.getLeft();
        Long eipTs = idTs.getRight();
        try {
            EndpointIPEntity eip =
                    ConfigStoreUtils.retrieveCanonicalObject(cfgStore, ModelKey.create(cid, 541, eipId),
                                                                    EndpointIPEntity.class, eipTs
            ).orNull();
            // Entities that cannot be read at their timestamp are skipped and not counted as
            // processed.
            if (eip == null) {
                return;
            }
            String eipIp = eip.getIpAddress().getIpAddress();
            Set<Reference> existing = eip.getNumberedNetworkInterfaces();
            // Keys are copied into a separate mutable set so the iterator below can drop entries
            // without editing the entity's own set.
            Set<ModelKey> updated = new HashSet<>();
            for (Reference nic : existing) {
                updated.add(nic.getModelKey());
            }
            Iterator<ModelKey> it = updated.iterator();
            while (it.hasNext()) {
                ModelKey nicMk = it.next();
                // The NIC is read at the entity's timestamp, so the check uses NIC state as of
                // that entity version.
                NumberedNetworkInterface nic = ConfigStoreUtils.retrieveCanonicalObject(cfgStore, nicMk, NumberedNetworkInterface.class,
                                                                                               eipTs
                ).orNull();
                if (nic == null) {
                    it.remove();
                    continue;
                }

                boolean matchingIpFound = false;
                for (IpAddress ip : nic.getIpAddresses()) {
                    if (eipIp.equals(ip.getIpAddress())) {
                        matchingIpFound = true;
                    }
                }
                if (!matchingIpFound) {
                    it.remove();
                }
            }
            // A change is detected by size alone; the key set collapses equal keys, so two
            // references with one model key also make the sizes differ.
            if (existing.size() != updated.size()) {
                processed.incrementAndGet();
                if (!dryRun) {
                    Set<Reference> refs = updated.stream().map(Reference::new).collect(Collectors.toSet());
                    eip.setNumberedNetworkInterfaces(refs);
                    // Writing at the read timestamp plus one places the new version just after the
                    // one that was checked.
                    ConfigStoreUtils.store(new ModelKey(cid, 541, eipId), cfgStore,
                                                  eip, BaseCoreEntity.PropertyName._canonical.name(), eipTs + 1, false
                    );
                }
                else {
                    System.out.println(
                            String.format("EIP=%s old_nics=%s new_nics%s", eipId, Reference.toModelKeys(existing), updated));
                }
            }
        }
        catch (Exception e) {
            // Each failure is printed and swallowed, so one bad entity does not stop the rest of
            // the batch.
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        org.apache.log4j.LogManager.getRootLogger().setLevel(org.apache.log4j.Level.ERROR);
        boolean dryRun = true;
        if (args.length == 1) {
            // Only exactly one argument is read; parseBoolean gives true just for "true" in any
            // case, so any other word, such as "yes", makes a live run.
            dryRun = Boolean.parseBoolean(args[0]);
        }
        repair(dryRun);
        // Exits explicitly so lingering executor threads do not keep the process alive.
        System.exit(0);
    }
}
