// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvPeerDeviceParser: reads the HA peer devices (by host name).
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvPeerDeviceValidator;
import com.pelvanix.model.genericdevice.PeerInfo;

import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvPeerDeviceParser extends CsvParser<PeerInfo.Builder> {
    public CsvPeerDeviceParser(CsvPeerDeviceValidator validator, String file) {
        super(validator, file);
    }

    @Override
    protected void add(CSVRecord record, Map<String, PeerInfo.Builder> result) {
        result.put(record.get("hostname"), PeerInfo.newBuilder().setHostname(record.get("hostname"))
                .setIpAddress(record.get("ipAddress")));
    }
}
