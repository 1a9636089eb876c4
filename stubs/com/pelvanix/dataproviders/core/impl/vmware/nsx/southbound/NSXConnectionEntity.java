// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound.NSXConnectionEntity: a checked connection to an NSX manager.
package com.pelvanix.dataproviders.core.impl.vmware.nsx.southbound;

import com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound.AbstractDPHttpsConnectionEntity;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;

import org.apache.http.client.methods.HttpGet;

public class NSXConnectionEntity extends AbstractDPHttpsConnectionEntity {
    static final String INFO_PATH = "/api/1.0/appliance-management/global/info";
    private final ClosableHttpClientWrapper client;
    private com.pelvanix.dataproviders.dsconnectionmanagement.ConnectionContextWrapper<java.util.Map<String, String>> connectionContextWrapper;

    /** A connection made (by createUnderlyingConnection) from the context's NSX_URL, NSX_USER and NSX_PWD. */
    public NSXConnectionEntity(com.pelvanix.dataproviders.dsconnectionmanagement.ConnectionContextWrapper<java.util.Map<String, String>> connectionContextWrapper,
            NSXConfigHandler configHandler, com.pelvanix.common.utils.IPolicyManager policyManager)
            throws com.pelvanix.dataproviders.dsconnectionmanagement.exceptions.ConnectionStartException {
        this.connectionContextWrapper = connectionContextWrapper;
        client = createUnderlyingConnection();
    }

    protected ClosableHttpClientWrapper createUnderlyingConnection() throws com.pelvanix.dataproviders.dsconnectionmanagement.exceptions.ConnectionStartException {
        try {
            java.util.Map<String, String> context = connectionContextWrapper.getUnderlyingConnectionContext();
            return new ClosableHttpClientWrapper(getUrl(), context.get("NSX_USER"), context.get("NSX_PWD"));
        } catch (Exception e) {
            throw new com.pelvanix.dataproviders.dsconnectionmanagement.exceptions.ConnectionStartException(e);
        }
    }

    public com.pelvanix.dataproviders.dsconnectionmanagement.ConnectionContextWrapper<java.util.Map<String, String>> getConnectionContextWrapper() {
        return connectionContextWrapper;
    }

    /** The manager's URL (NSX_URL of the connection context). */
    public String getUrl() {
        return connectionContextWrapper.getUnderlyingConnectionContext().get("NSX_URL");
    }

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
