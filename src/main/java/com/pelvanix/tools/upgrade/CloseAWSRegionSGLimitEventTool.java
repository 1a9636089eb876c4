/*
 * Closes open AWS region security-group limit events, for every customer, when the event guid does
 * not contain an account id cut from its first anchor entity's guid. execute lists all customers
 * and loads each one's latest AWSRegionSGLimitEvent objects from the canonical property group. It
 * filters them with isUpdatedGuidEvent and passes each remaining guid to closeEvent. closeEvent
 * asks the shared EventManager to close matching events under the AWSSGCountEventProcessor
 * namespace at the tool's single timestamp.
 */
package com.pelvanix.tools.upgrade;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.events.AWSEntityLimitEvent;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.programs.EventKeyV2;
import com.pelvanix.programs.events.EventManager;
import com.pelvanix.programs.store.aws.ec2.AWSSGCountEventProcessor;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tool that closes, for every customer, the AWS region security group limit events
 * whose guid does not contain the account id of their anchor entity.
 */
public class CloseAWSRegionSGLimitEventTool {
    private static final Logger logger = LoggerFactory.getLogger(CloseAWSRegionSGLimitEventTool.class.getName());

    private final ConfigStore configStore;
    private final long ts;
    private EventManager eventManager;
    /**
     * Returns its input unchanged, so every open event the EventManager passes in is closed.
     */
    private final EventManager.CloseStrategy closeAllStrategy = (openEvents, currentTime) -> openEvents;
    private static final String AWS_SG_EVENT_NAMESPACE = AWSSGCountEventProcessor.class.getSimpleName();

    CloseAWSRegionSGLimitEventTool(final ConfigStore configStore, final long ts) {
        this.configStore = configStore;
        this.ts = ts;
        eventManager = new EventManager(configStore);
    }

    public static void main(String[] args) throws Exception {
        final ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        final long ts = Clock.instance().getCurrentTimeMillis();

        CloseAWSRegionSGLimitEventTool tool = new CloseAWSRegionSGLimitEventTool(configStore, ts);

        tool.execute();

    }

    void execute() throws Exception {

        Iterable<Integer> cids = configStore.getCustomerStore().listAllCustomers(null).get();

        // With no customers listed, only a warning is logged and nothing is closed.
        if (NullOrEmpty.isTrue(cids)) {
            logger.warn("No cids found at time={}", ts);
            return;
        }

        for (int cid : cids) {
            try {
                Iterable<AWSEntityLimitEvent> regionSGCountEvents =
                    ConfigStoreUtils.retrieveAllLatest(configStore, BaseCoreEntity.PropertyName._canonical.name(),
                        ObjectType.AWSRegionSGLimitEvent.getNumber(), AWSEntityLimitEvent.class, cid);
                for (final AWSEntityLimitEvent evt : regionSGCountEvents) {
                    try {

                        //skip the event if it has been updated already
                        if (!isUpdatedGuidEvent(evt)) {
                            closeEvent(cid, evt.getObjectGuid());
                        }
                    } catch (Exception e) {
                        // A failure on one event is logged with its customer id, and the loop
                        // moves on to the next event.
                        logger.info("Getting exceptions during close AWS Region SG limit events for customer {} they need to be closed manually",
                            cid, e);
                    }
                }
            } catch (Exception e) {
                // A failure loading one customer's events skips only that customer.
                logger.info("Getting exceptions during close AWS Region SG limit for customer {}  ", cid, e);
            }
        }

        // Logged after the loop whether or not any event was closed or failed.
        logger.info("AWS Region SG limit events are already closed at ts={}", ts);
    }

    private void closeEvent(final int customerId, final String objectGuid) throws Exception {
        logger.debug("Attempting to close event at bookmark {}", objectGuid);
        Collection<EventKeyV2> closed =
            eventManager.closeEvents(customerId, AWS_SG_EVENT_NAMESPACE, objectGuid, ts, closeAllStrategy, true);
        // Only a non-empty result is logged; closing nothing leaves just the debug line.
        if (closed.size() > 0) {
            logger.info("Closed event {} count {}", objectGuid, closed.size());
        }
    }

    private boolean isUpdatedGuidEvent(final AWSEntityLimitEvent evt) {
        // Only the first anchor entity is used; an event with no anchors makes next() throw, which
        // the per-event catch in execute logs.
        String accountGuid = evt.getAnchorEntities().iterator().next().getObjectGuid();
        // Takes the characters from index 1 up to, but not including, index length/2 - 1; for a
        // 20-character guid that is substring(1, 9), the eight characters at indices 1 through 8.
        String accID = accountGuid.substring(1, (accountGuid.length() / 2) - 1);
        String evtGuid = evt.getObjectGuid();
        // A guid that already contains the account id counts as updated, and execute leaves that
        // event open.
        if (evtGuid.contains(accID)) {
            return true;
        } else {
            return false;
        }
    }
}
