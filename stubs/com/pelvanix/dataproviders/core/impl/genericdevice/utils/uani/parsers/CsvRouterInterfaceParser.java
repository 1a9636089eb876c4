// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvRouterInterfaceParser: reads the router interfaces (by name) and adds each to its VRF.
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvRouterInterfaceValidator;
import com.pelvanix.model.genericdevice.IPAddress;
import com.pelvanix.model.genericdevice.LogicalRouter;
import com.pelvanix.model.genericdevice.RouterInterface;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvRouterInterfaceParser extends CsvParser<RouterInterface.Builder> {
    private final String managerId;

    public CsvRouterInterfaceParser(CsvRouterInterfaceValidator validator, String file, String managerId) {
        super(validator, file);
        this.managerId = managerId;
    }

    @Override
    protected void add(CSVRecord record, Map<String, RouterInterface.Builder> result) {
        String name = record.get("name");
        RouterInterface.Builder ri = RouterInterface.newBuilder().setCprops(cprops(name, RouterInterface.class, managerId))
                .setNwIntfProps(interfaceProps(record, managerId))
                .setLogicalRouter(ref(record.get("vrf"), LogicalRouter.class));
        if (get(record, "ipAddress") != null) {
            ri.addIpAddresses(IPAddress.newBuilder().setIpAddr(get(record, "ipAddress"))
                    .setPrefixLen(get(record, "prefixLength") == null ? 32 : Integer.parseInt(get(record, "prefixLength"))));
        }
        if (get(record, "lbState") != null) {
            ri.setLbState(get(record, "lbState"));
        }
        if (get(record, "lbIpAddress") != null) {
            ri.setLoadBalancedIpAddress(IPAddress.newBuilder().setIpAddr(get(record, "lbIpAddress")));
        }
        if (get(record, "lbProtocol") != null) {
            ri.setLoadBalancedProtocol(get(record, "lbProtocol"));
        }
        CsvVRFParser.PARSED.get(managerId).get(record.get("vrf")).addRouterInterfaces(ref(name, RouterInterface.class));
        result.put(name, ri);
    }
}
