/*
 * For each customer, builds a Bloom filter of object ids read from the end index over every object
 * type and every property except _name. It then streams that customer's guid-to-oid pairs through
 * processGuids and counts how many oids the filter might contain. It prints one summary line per
 * customer with the filter's expected false-positive rate, its approximate element count, the
 * total and matched counts, and the build and scan times in milliseconds. Bloom filters give no
 * false negatives, so every oid present in the filter counts as valid, and false positives can
 * only push the valid count up.
 */
package com.pelvanix.tools.fdb;

import com.google.common.hash.BloomFilter;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.fdb.common.FDB;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStore;
import com.pelvanix.storage.config.fdb.stores.FdbCfgStoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.tuple.Pair;

public class StaleGuidChecker {

  /**
   * Sizing value passed to getOIDsFromEndIndex for the filter, read from the "expected" system
   * property; a non-numeric value fails class initialization.
   */
  private static final int EXPECTED = Integer.parseInt(System.getProperty("expected", "200000000"));
  private static final int CONCURRENCY = Integer.parseInt(System.getProperty("concurrency", "1"));

  private final FDB fdb;
  private final CfgDirHelper dirHelper;
  /**
   * Field initializers run before the constructor body, so this store is already available when
   * fdb and dirHelper are taken from it; a store of another class would fail the cast.
   */
  private final FdbCfgStore fdbCfgStore = (FdbCfgStore) ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);

  private StaleGuidChecker() throws Exception {
    this.fdb = fdbCfgStore.getFdb();
    this.dirHelper = fdbCfgStore.getCfgDirHelper();
  }

  private void checkGuids() throws Exception {
    // Builds the full cross product of object types and properties, leaving out _name, so the
    // filter covers every oid the end index holds for those pairs.
    List<Pair<ObjectType, BaseCoreEntity.PropertyName>> otProps = new ArrayList<>();
    for (ObjectType ot : ObjectType.values()) {
      for (BaseCoreEntity.PropertyName prop : BaseCoreEntity.PropertyName.values()) {
        if (prop != BaseCoreEntity.PropertyName._name) {
          otProps.add(Pair.of(ot, prop));
        }
      }
    }

    Iterable<Integer> cids = fdbCfgStore.getCustomerStore().listCustomers().get();
    for (int cid : cids) {
      // Timing starts from the negated clock and adds the clock afterwards, so t1 ends up as
      // elapsed milliseconds.
      long t1 = -System.currentTimeMillis();
      BloomFilter<Long> bloom = FdbCfgStoreUtils.getOIDsFromEndIndex(fdb, dirHelper, cid, otProps, EXPECTED);
      t1 += System.currentTimeMillis();

      // Atomic counters let the lambda, which can capture only effectively final locals, update
      // the totals.
      AtomicInteger total = new AtomicInteger();
      AtomicInteger valid = new AtomicInteger();
      long t2 = -System.currentTimeMillis();
      fdbCfgStore.processGuids(cid, null, guidOid -> {
        total.incrementAndGet();
        // The right side of each pair is the oid checked against the filter; guids whose oid
        // misses the filter are counted in total but not in valid.
        if (bloom.mightContain(guidOid.getRight())) {
          valid.incrementAndGet();
        }
      });
      t2 += System.currentTimeMillis();

      System.out.println(String.format(
        "cid=%d fpp=%f exp=%d total=%d valid=%d t1=%d t2=%d",
        cid, bloom.expectedFpp(), bloom.approximateElementCount(), total.get(), valid.get(),
        t1, t2
      ));
    }
  }

  public static void main(String[] args) throws Exception {
    StaleGuidChecker checker = new StaleGuidChecker();
    checker.checkGuids();
    System.out.println("-- done --");
    System.exit(0);
  }
}
