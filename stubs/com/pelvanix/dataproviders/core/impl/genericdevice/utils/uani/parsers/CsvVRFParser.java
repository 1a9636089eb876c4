// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvVRFParser: reads the switch's VRFs (by name); the routes and router interfaces read later join them.
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvVRFValidator;
import com.pelvanix.model.genericdevice.L3SwitchDevice;
import com.pelvanix.model.genericdevice.LogicalRouter;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvVRFParser extends CsvParser<LogicalRouter.Builder> {
    /** The VRFs parsed last, by manager id and VRF name. */
    static final Map<String, Map<String, LogicalRouter.Builder>> PARSED = new HashMap<>();

    private final String managerId;

    public CsvVRFParser(CsvVRFValidator validator, String file, String managerId) {
        super(validator, file);
        this.managerId = managerId;
    }

    @Override
    protected void add(CSVRecord record, Map<String, LogicalRouter.Builder> result) {
        String name = record.get("name");
        result.put(name, LogicalRouter.newBuilder().setCprops(cprops(name, LogicalRouter.class, managerId))
                .setDevice(ref(managerId, L3SwitchDevice.class)));
        PARSED.put(managerId, result);
    }
}
