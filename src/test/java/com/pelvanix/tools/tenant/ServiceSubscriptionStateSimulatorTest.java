/*
 * Drives ServiceSubscriptionStateSimulator against the key-value store provided by StoreTestBase.
 * It seeds customer 1000 with a TRIAL state marked for deletion on trial expiry, then changes the
 * state and the flag through main. It reads the result back through processSimulateRequest and
 * TenantUtil.
 */
package com.pelvanix.tools.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvanix.common.tenant.TenantUtil;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.tenant.ServiceSubscriptionState;
import com.pelvanix.tenant.SubscriptionStateType;
import com.pelvanix.tools.commands.StoreTestBase;

import org.junit.Test;

public class ServiceSubscriptionStateSimulatorTest extends StoreTestBase {
    @Test
    public void updatesKeepHistoryAndTheTrialExpiryFlag() throws Exception {
        ConfigStore.KeyValueStore kv = store().getKeyValStore();
        // Waiting on the set result with get makes sure the seed is stored before main runs.
        kv.set(1000, TenantUtil.SERVICE_SUBSCRIPTION_STATE_KEY, "{\"state\": \"TRIAL\", \"deleteOnTrialExpiry\": true}", 0).get();

        // After the update, TRIAL is expected at history index 0 and the flag is expected to read
        // false, since the new JSON does not set it.
        ServiceSubscriptionStateSimulator.main(new String[] {"1000", "UPDATE", "{\"state\": \"ACTIVE\"}"});
        ServiceSubscriptionState state = ServiceSubscriptionStateSimulator
                .processSimulateRequest(new String[] {"1000", "RETRIEVE"}, kv).get();
        assertEquals(SubscriptionStateType.ACTIVE, state.getState());
        assertEquals(SubscriptionStateType.TRIAL, state.getSubscriptionStateHistory(0).getState());
        assertFalse(state.getDeleteOnTrialExpiry());

        // This command changes only the flag, so the state stays ACTIVE.
        ServiceSubscriptionStateSimulator.main(new String[] {"1000", "UPDATE_DELETE_ON_TRIAL_EXPIRY", "true"});
        state = TenantUtil.getServiceSubscriptionState(1000, kv);
        assertEquals(SubscriptionStateType.ACTIVE, state.getState());
        assertEquals(true, state.getDeleteOnTrialExpiry());

        // no state stored for the other customer: nothing is returned
        assertFalse(ServiceSubscriptionStateSimulator.processSimulateRequest(new String[] {"2000", "RETRIEVE"}, kv).isPresent());
    }
}
