// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.IpfixConfiguration: an NSX manager's IPFIX settings.
package com.pelvanix.model.vmware.nsx.v4_0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IpfixConfiguration {
    /** The settings other than the collectors, element name to text, in document order. */
    protected Map<String, String> settings = new LinkedHashMap<>();
    protected List<Collector> collector = new ArrayList<>();

    public Map<String, String> getSettings() {
        return settings;
    }

    public List<Collector> getCollector() {
        return collector;
    }

    public static class Collector {
        protected String ip;
        protected Integer port;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public Integer getPort() {
            return port;
        }

        public void setPort(Integer port) {
            this.port = port;
        }
    }
}
