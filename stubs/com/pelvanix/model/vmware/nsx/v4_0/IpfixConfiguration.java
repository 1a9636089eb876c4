// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IpfixConfiguration: an NSX manager's IPFIX settings.
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@lombok.Getter
public class IpfixConfiguration {
    /** The settings other than the collectors, element name to text, in document order. */
    protected Map<String, String> settings = new LinkedHashMap<>();
    protected List<Collector> collector = new ArrayList<>();

    @lombok.Getter
    @lombok.Setter
    public static class Collector {
        protected String ip;
        protected Integer port;
    }
}
