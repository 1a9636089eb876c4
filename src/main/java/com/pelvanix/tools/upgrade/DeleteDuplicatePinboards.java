/*
 * Command-line tool that, for each customer id given, reads every default pinboard's denormalized
 * record at one fixed timestamp, groups them by owner principal into boards with content and
 * boards without, and decides which boards to delete and which to only report. main checks the
 * mode ("print" or "doOp") and the customer ids, opens an uncached PSQL store, and hands them to
 * run. For each customer, run collects and classifies the boards, logs both the delete list and
 * the manual-deletion list, and touches the store only in doOp mode. Boards with pins or saved
 * searches are only ever logged for manual deletion, never deleted by the tool.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.denormalized.PinboardDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteDuplicatePinboards{
    private static final Logger logger = LoggerFactory.getLogger(DeleteDuplicatePinboards.class);
    private final ConfigStore configStore;
    private boolean doOp = true; // delete from the store if true, otherwise just print the pinboards to delete
    /**
     * Customer ids to process, kept as a set so that an id repeated on the command line is
     * processed once.
     */
    private final Set<Integer> cids;


    protected DeleteDuplicatePinboards(ConfigStore configStore, boolean doOp, Set<Integer> cids) throws Exception {
        this.configStore = configStore;
        this.doOp = doOp;
        this.cids = cids;
    }

    /**
     * Prints the expected invocation; every rejected-input path calls it and then exits with
     * status 0.
     */
    private static void usage() {
        System.out.println("Usage :: java -cp /home/ubuntu/build-target/common-utils/tools-0.001-SNAPSHOT.jar " +
                "com.pelvanix.tools.upgrade.DeleteDuplicatePinboards print|doOp CUSTOMER_ID1 CUSTOMER_ID2");
    }

    // deleting duplicate pinboards with following rules:
    // 1. If user A has pinboard X which has no pins given to it and pinboard Y to which pins have been added
    // on that user's behalf, the pinboard X (with no pins) will be deleted.
    // 2. If user A has 2 pinboard W&Z with pins added on the users behalf to each, nothing is deleted. All pinboards
    // will be logged at INFO level log with `Pinboards for MANUAL deletion for user` tag.
    // 3. If user A has 2 or more pinboards to which no pins have been added on the users behalf, all but one
    // of them will be deleted.
    public static void main(String[] args) {
        try {
            LogManager.getRootLogger().setLevel(Level.INFO);
            // The first argument is the mode and at least one customer id must follow, so fewer
            // than two arguments stops the tool before any store access.
            if(args.length < 2) {
                System.out.println("Invalid input params");
                usage();
                System.exit(0);
            }
            boolean tmpDoOp = false;
            // The mode match is case-sensitive: "doOp" enables deletion, "print" only logs, and
            // anything else (for example "DOOP") prints usage and exits.
            if("doOp".equals(args[0])) {
                tmpDoOp = true;
            } else if("print".equals(args[0])) {
                tmpDoOp = false;
            } else {
                usage();
                System.exit(0);
            }

            Set<Integer> cids = new HashSet<>();
            for(int i=1;i<args.length;i++) {
                try {
                    // Example: "print 12 12 x" adds 12 once, then fails to parse "x" and exits
                    // before any customer is processed, so one bad id aborts the whole run.
                    cids.add(Integer.parseInt(args[i]));
                } catch(NumberFormatException nfe) {
                    logger.error("Invalid customerid {}", args[i], nfe);
                    usage();
                    System.exit(0);
                }
            }


            if(cids.isEmpty()) {
                logger.error("No customerIds to process");
                usage();
                System.exit(0);
            }


            ConfigStore configStore = ConfigStoreFactory.getInstance()
                    .getOrCreateUncachedStore(
                            ConfigStoreFactory.StoreType.PSQL);

            DeleteDuplicatePinboards tool = new DeleteDuplicatePinboards(configStore, tmpDoOp, cids);
            tool.run();
        } catch(Exception e) {
            logger.error("Exception ",e);
            System.exit(1);
        }
        logger.info("All done!");
        System.exit(0);
    }

    protected void run() throws Exception {
        logger.info("Customer IDS to process {}",cids);
        // One timestamp is taken before the customer loop, so the id listing and every pinboard
        // read, for all customers, see the store as of the same instant.
        long ts = Clock.instance().getCurrentTimeMillis();
        for (int cid : cids) {
            if(doOp) {
                logger.info("Deleting duplicate pinboards for customer {} ", cid);
            }
            // Owner principal mapped to pin status, then to that owner's default pinboards. These
            // maps are rebuilt for each customer, so owners from different customers are never
            // compared.
            Map<String, Map<PinStatus, List<PinboardDO>>> userDefaultPinboards = new HashMap<>();

            Map<String, List<PinboardDO>> pinboardsToDelete = new HashMap<>();
            Map<String, List<PinboardDO>> pinboardsForManualDeletion = new HashMap<>();

            try {
                // Lists the keys of pinboards that have a denormalized record at ts for this
                // customer; get() blocks until the asynchronous listing finishes.
                Iterable<ModelKey.WithTime>  pinboardModelkeys = ConfigStoreUtils.retrieveAllIdsAt(
                        configStore,
                        BaseCoreEntity.PropertyName._denorm.name(),
                        ObjectType.PINBOARD.getNumber(),
                        ts, cid).get();

                if(NullOrEmpty.isFalse(pinboardModelkeys)) {
                    // Declared outside the try so the catch below can log the key being read; a
                    // failed read is logged and the loop goes on to the next pinboard.
                    ModelKey mk = null;
                    for(ModelKey.WithTime modelKey : pinboardModelkeys) {

                        try {
                            mk = modelKey.getModelKey();
                            PinboardDO pinboardDO = ConfigStoreUtils.retrieveDenormObjectAsync(
                                    configStore,
                                    mk,
                                    PinboardDO.newBuilder(),
                                    ts).get();

                            // Only default pinboards are grouped; a null read or a non-default
                            // board is ignored and can never be deleted or flagged.
                            if(pinboardDO != null && pinboardDO.getIsDefault()) {
                                userDefaultPinboards.computeIfAbsent(pinboardDO.getOwnerPrincipal(), k -> new HashMap<>());
                                // A board counts as empty only when it has neither pins nor saved
                                // searches. Example: 0 pins and 2 saved searches puts it in
                                // HAS_PINS.
                                if(pinboardDO.getPinsCount() <= 0 && pinboardDO.getSavedSearchesCount() <= 0) {
                                    userDefaultPinboards.get(pinboardDO.getOwnerPrincipal()).computeIfAbsent(PinStatus.NO_PINS, l -> new ArrayList<>())
                                            .add(pinboardDO);
                                } else {
                                    userDefaultPinboards.get(pinboardDO.getOwnerPrincipal()).computeIfAbsent(PinStatus.HAS_PINS, l -> new ArrayList<>())
                                            .add(pinboardDO);
                                }
                            }
                        } catch(Exception e) {
                            logger.error("Error while fetching pinboard with MK {}",mk,e);
                        }
                    }
                } else {
                    logger.info("No pinboards found for cid {}",cid);
                }
            } catch(Exception e) {
                // A failed listing is logged, and the decision step below still runs on whatever
                // was grouped before the failure, which may be nothing.
                logger.error("Error while deleting duplicate pinboards for cid {}",cid,e);
            }

            // determine pinboards to be deleted
            for(Map.Entry<String, Map<PinStatus, List<PinboardDO>>> entry : userDefaultPinboards.entrySet()) {
                Map<PinStatus, List<PinboardDO>> pinStatusMap = entry.getValue();
                // Worked cases per owner: NO_PINS [A,B] with HAS_PINS [C] deletes A and B and
                // flags nothing. HAS_PINS [C,D] alone flags C and D. NO_PINS [A,B,C] alone deletes
                // B and C and keeps A, the first in read order. A single board of either kind
                // leads to no action.
                if(pinStatusMap.containsKey(PinStatus.HAS_PINS) && pinStatusMap.containsKey(PinStatus.NO_PINS)) {
                    // delete ALL empty pinboards as other non-empty pinboards exist
                    pinboardsToDelete.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).addAll(pinStatusMap.get(PinStatus.NO_PINS));
                    // flag non-empty pinboards for manual deletion only if there are more than one
                    if(pinStatusMap.get(PinStatus.HAS_PINS).size() > 1) {
                        // A lone non-empty board is not flagged, because after the empty ones are
                        // removed it is the owner's only default board.
                        pinboardsForManualDeletion.computeIfAbsent(entry.getKey(), l -> new ArrayList<>())
                                .addAll(pinStatusMap.get(PinStatus.HAS_PINS));
                    }
                } else if(pinStatusMap.containsKey(PinStatus.HAS_PINS) && pinStatusMap.get(PinStatus.HAS_PINS).size() > 1) {
                    // flag all for manual deletion only if there are atleast 2 pinboard entries
                    pinboardsForManualDeletion.computeIfAbsent(entry.getKey(), l -> new ArrayList<>())
                            .addAll(pinStatusMap.get(PinStatus.HAS_PINS));
                } else if(pinStatusMap.containsKey(PinStatus.NO_PINS) && pinStatusMap.get(PinStatus.NO_PINS).size() > 1) {
                    // delete all but one only if there are atleast 2 pinboard entries
                    pinboardsToDelete.computeIfAbsent(entry.getKey(), k -> new ArrayList<>())
                            .addAll(pinStatusMap.get(PinStatus.NO_PINS).subList(1, pinStatusMap.get(PinStatus.NO_PINS).size()));
                }
            }


            // Both lists are logged in either mode, so a print run shows exactly what a doOp run
            // would delete.
            for(Map.Entry<String, List<PinboardDO>> entry : pinboardsToDelete.entrySet()) {
                logger.info("Pinboards to delete for user {} are {}", entry.getKey(), toModelKeys(entry.getValue()));
            }
            for(Map.Entry<String, List<PinboardDO>> entry : pinboardsForManualDeletion.entrySet()) {
                logger.info("Pinboards for MANUAL deletion for user {} are {}", entry.getKey(), toModelKeys(entry.getValue()));
            }
            if(doOp) {
                logger.info("Deleting pinboards...");
                for(Map.Entry<String, List<PinboardDO>> entry : pinboardsToDelete.entrySet()) {
                    // Keys are turned into a set of strings and then parsed back with
                    // ModelKey.create, so a board listed twice is deleted once.
                    Set<String> modelKeys = toModelKeys(entry.getValue());
                    for(String mk : modelKeys) {
                        logger.info("Deleting mk {}", mk);
                        // Only the denormalized property group of the pinboard is deleted; other
                        // property groups of the same key are not touched here.
                        ConfigStoreUtils.delete(cid, configStore, ModelKey.create(mk), BaseCoreEntity.PropertyName._denorm.name(), 1L, true);
                    }
                }
            }
        }
    }

    /**
     * Collects the boards' model-key strings into a HashSet, removing duplicates and losing list
     * order; used both for logging and for choosing delete targets.
     */
    private Set<String> toModelKeys(List<PinboardDO> pinboardDOs) {
        Set<String> mks = new HashSet<>();
        for(PinboardDO p : pinboardDOs) {
            mks.add(p.getModelKey());
        }
        return mks;
    }

    /**
     * Grouping key for an owner's default boards; NO_PINS means the board has no pins and no saved
     * searches.
     */
    private enum PinStatus {
        HAS_PINS,NO_PINS
    }

}
