// Stand-in for the platform's com.pelvanix.SaasListener.config.datasource.common.DataSourceStoreAdaptor: stores data sources and publishes their changes.
package com.pelvanix.SaasListener.config.datasource.common;

import com.pelvanix.SaasListener.config.infra.CustomerIdService;
import com.pelvanix.SaasListener.config.infra.InfraChangeEventsPublisher;
import com.pelvanix.SaasListener.config.infra.NodeStorageAdaptor;
import com.pelvanix.infra.NodeIdService;
import com.pelvanix.storage.config.ConfigStore;

public class DataSourceStoreAdaptor {
    public DataSourceStoreAdaptor(ConfigStore configStore, CustomerIdService customerIdService, NodeIdService nodeIdService,
            NodeStorageAdaptor nodeStorageAdaptor, InfraChangeEventsPublisher publisher) {
    }
}
