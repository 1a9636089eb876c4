// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvMacAddressTableParser: reads the switch's MAC address table (by MAC and VLAN).
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvMacAddressTableValidator;
import com.pelvanix.model.genericdevice.MacRow;
import com.pelvanix.model.genericdevice.SwitchPort;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvMacAddressTableParser extends CsvParser<MacRow.Builder> {
    private final Map<String, SwitchPort.Builder> switchPortMap;

    public CsvMacAddressTableParser(CsvMacAddressTableValidator validator, String file, Map<String, SwitchPort.Builder> switchPortMap) {
        super(validator, file);
        this.switchPortMap = switchPortMap;
    }

    @Override
    protected void add(CSVRecord record, Map<String, MacRow.Builder> result) {
        MacRow.Builder row = MacRow.newBuilder().setMac(record.get("mac"))
                .setSwitchPort(ref(switchPortMap.get(record.get("port")).getCprops().getFqdn(), SwitchPort.class));
        if (get(record, "vlan") != null) {
            row.setVlanId(Integer.parseInt(get(record, "vlan")));
        }
        result.put(row.getMac() + "/" + row.getVlanId(), row);
    }
}
