// Stand-in for the platform's com.pelvanix.SaasListener.config.infra.CustomerIdService: resolves customer ids for the infrastructure services.
package com.pelvanix.SaasListener.config.infra;

import com.pelvanix.SaasListener.SaasUtilities;
import com.pelvanix.storage.config.ConfigStore;

public class CustomerIdService {
    public CustomerIdService(ConfigStore configStore, SaasUtilities saasUtilities) {
    }
}
