// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXConnectionEntity: a checked connection to an NSX manager.
package com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound;

import com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound.AbstractDPHttpsConnectionEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;

import org.apache.http.client.methods.HttpGet;

public class NSXConnectionEntity extends AbstractDPHttpsConnectionEntity {
    static final String INFO_PATH = "/api/1.0/appliance-management/global/info";
    private final ClosableHttpClientWrapper client;

    /** Connects to the NSX_URL with NSX_USER/NSX_PWD and reads the appliance info, so bad addresses or credentials fail here. */
    public NSXConnectionEntity(NSXConfigHandler configHandler) throws Exception {
        client = new ClosableHttpClientWrapper(configHandler.get("NSX_URL"), configHandler.get("NSX_USER"), configHandler.get("NSX_PWD"));
        client.execute(new HttpGet(client.getBaseUrl() + INFO_PATH));
    }

    @Override
    public Object getUnderlyingConnection() {
        return client;
    }
}
