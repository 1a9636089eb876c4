// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvSwitchPortParser: reads the switch's ports (by name).
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvSwitchPortValidator;
import com.pelvanix.model.genericdevice.SwitchPort;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvSwitchPortParser extends CsvParser<SwitchPort.Builder> {
    private final String managerId;

    public CsvSwitchPortParser(CsvSwitchPortValidator validator, String file, String managerId) {
        super(validator, file);
        this.managerId = managerId;
    }

    @Override
    protected void add(CSVRecord record, Map<String, SwitchPort.Builder> result) {
        String name = record.get("name");
        result.put(name, SwitchPort.newBuilder().setCprops(cprops(name, SwitchPort.class, managerId))
                .setNwIntfProps(interfaceProps(record, managerId)));
    }
}
