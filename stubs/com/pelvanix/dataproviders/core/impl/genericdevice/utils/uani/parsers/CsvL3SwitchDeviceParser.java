// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvL3SwitchDeviceParser: reads the switch (by IP address, which is also its manager id).
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvL3SwitchDeviceValidator;
import com.pelvanix.model.genericdevice.DeviceInfo;
import com.pelvanix.model.genericdevice.HAState;
import com.pelvanix.model.genericdevice.L3SwitchDevice;
import com.pelvanix.model.genericdevice.PeerInfo;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvL3SwitchDeviceParser extends CsvParser<L3SwitchDevice.Builder> {
    /** The HA peers read before the switch (main adds them to the switch). */
    private final Map<String, PeerInfo.Builder> peerInfoMap;

    public CsvL3SwitchDeviceParser(CsvL3SwitchDeviceValidator validator, String file, Map<String, PeerInfo.Builder> peerInfoMap) {
        super(validator, file);
        this.peerInfoMap = peerInfoMap;
    }

    @Override
    protected void add(CSVRecord record, Map<String, L3SwitchDevice.Builder> result) {
        String ip = record.get("ipAddress");
        L3SwitchDevice.Builder device = L3SwitchDevice.newBuilder().setCprops(cprops(ip, L3SwitchDevice.class, ip).toBuilder()
                .setName(record.get("hostname"))).setHostName(record.get("hostname"));
        if (get(record, "vendor") != null) {
            DeviceInfo.Builder info = DeviceInfo.newBuilder().setVendor(get(record, "vendor"));
            if (get(record, "model") != null) {
                info.setModel(get(record, "model"));
            }
            if (get(record, "serial") != null) {
                info.setSerial(get(record, "serial"));
            }
            if (get(record, "vendorSubType") != null) {
                info.setVendorSubType(get(record, "vendorSubType"));
            }
            device.setDeviceInfo(info);
        }
        if (get(record, "haState") != null) {
            device.setHaState(HAState.valueOf(get(record, "haState").toUpperCase()));
        }
        result.put(ip, device);
    }
}
