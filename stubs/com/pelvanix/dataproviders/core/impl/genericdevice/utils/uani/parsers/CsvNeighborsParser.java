// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvNeighborsParser: reads the devices seen on the switch's ports (by local port).
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvNeighborsValidator;
import com.pelvanix.model.genericdevice.DeviceNeighbor;
import com.pelvanix.model.genericdevice.RouterInterface;
import com.pelvanix.model.genericdevice.SwitchPort;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvNeighborsParser extends CsvParser<DeviceNeighbor.Builder> {
    private final Map<String, SwitchPort.Builder> switchPortMap;
    private final Map<String, RouterInterface.Builder> routerInterfaceMap;

    public CsvNeighborsParser(CsvNeighborsValidator validator, String file, Map<String, SwitchPort.Builder> switchPortMap,
            Map<String, RouterInterface.Builder> routerInterfaceMap) {
        super(validator, file);
        this.switchPortMap = switchPortMap;
        this.routerInterfaceMap = routerInterfaceMap;
    }

    /** The local port is a switch port, or a router interface of that name. */
    @Override
    protected void add(CSVRecord record, Map<String, DeviceNeighbor.Builder> result) {
        String port = record.get("localPort");
        DeviceNeighbor.Builder neighbor = DeviceNeighbor.newBuilder()
                .setLocalInterfaceRef(switchPortMap.containsKey(port) ? ref(port, SwitchPort.class)
                        : ref(routerInterfaceMap.get(port).getCprops().getFqdn(), RouterInterface.class))
                .setRemoteDevice(record.get("remoteDevice")).setRemoteInterface(record.get("remoteInterface"));
        result.put(port, neighbor);
    }
}
