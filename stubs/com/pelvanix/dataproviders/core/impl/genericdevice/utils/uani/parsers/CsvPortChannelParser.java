// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvPortChannelParser: reads the switch's port channels (by name) with their member ports.
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvPortChannelValidator;
import com.pelvanix.model.genericdevice.PortChannel;
import com.pelvanix.model.genericdevice.SwitchPort;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvPortChannelParser extends CsvParser<PortChannel.Builder> {
    private final String managerId;

    public CsvPortChannelParser(CsvPortChannelValidator validator, String file, String managerId) {
        super(validator, file);
        this.managerId = managerId;
    }

    @Override
    protected void add(CSVRecord record, Map<String, PortChannel.Builder> result) {
        String name = record.get("name");
        PortChannel.Builder channel = PortChannel.newBuilder().setCprops(cprops(name, PortChannel.class, managerId))
                .setNwIntfProps(interfaceProps(record, managerId));
        for (String port : get(record, "activePorts") == null ? new String[0] : get(record, "activePorts").split(";")) {
            channel.addActivePorts(ref(port.trim(), SwitchPort.class));
        }
        for (String port : get(record, "passivePorts") == null ? new String[0] : get(record, "passivePorts").split(";")) {
            channel.addPassivePorts(ref(port.trim(), SwitchPort.class));
        }
        result.put(name, channel);
    }
}
