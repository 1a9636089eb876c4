// Stand-in for the platform's com.pelvanix.SaasListener.config.infra.InfraNodeConverter: converts between stored nodes and their RPC form.
package com.pelvanix.SaasListener.config.infra;

import com.pelvanix.infra.NodeIdService;
import com.pelvanix.storage.config.ConfigStore;

public class InfraNodeConverter {
    public InfraNodeConverter(ConfigStore configStore, NodeIdService nodeIdService) {
    }
}
