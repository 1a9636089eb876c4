// Stand-in for the platform's com.pelvanix.common.tenant.TenantUtil.
package com.pelvanix.common.tenant;

import com.google.common.collect.Iterables;
import com.pelvanix.storage.config.ConfigStore;

public final class TenantUtil {
    private TenantUtil() {
    }

    public static boolean isValidCustomerId(ConfigStore.CustomerStore customerStore, int customerId) throws Exception {
        return Iterables.contains(customerStore.listCustomers().get(), customerId);
    }
}
