// Stand-in for the platform's com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPConfigTemplateLoader: the data source configuration templates, read with the deployment's policies.
package com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils;

import com.pelvanix.storage.config.PolicyManager;

public final class DPConfigTemplateLoader {
    private static PolicyManager policyManager;

    private DPConfigTemplateLoader() {
    }

    public static synchronized void init(PolicyManager manager) {
        policyManager = manager;
    }
}
