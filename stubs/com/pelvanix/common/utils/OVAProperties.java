// Stand-in for the platform's com.pelvanix.common.utils.OVAProperties: the appliance's deployment settings (here: Java system properties by name).
package com.pelvanix.common.utils;

public class OVAProperties {
    public static final OVAProperties instance = new OVAProperties();

    public enum PropertyName { SSL_PROXY_IP, SSL_PROXY_PORT }

    /** The setting, null when unset (-DSSL_PROXY_IP=... on the command line). */
    public String getProperty(PropertyName name) {
        return System.getProperty(name.name());
    }
}
