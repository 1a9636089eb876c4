// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers.CsvParser: base of the UANI CSV file parsers.
package com.pelvanix.dataproviders.core.impl.genericdevice.utils.uani.parsers;

import com.pelvanix.dataproviders.uani.validators.CsvValidator;
import com.pelvanix.model.genericdevice.AdminStatus;
import com.pelvanix.model.genericdevice.CommonProps;
import com.pelvanix.model.genericdevice.Duplex;
import com.pelvanix.model.genericdevice.L3SwitchDevice;
import com.pelvanix.model.genericdevice.NetworkInterfaceProps;
import com.pelvanix.model.genericdevice.ObjectReference;
import com.pelvanix.model.genericdevice.OperStatus;
import com.pelvanix.model.genericdevice.Vlan;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public abstract class CsvParser<T> {
    private final CsvValidator validator;
    private final String file;

    protected CsvParser(CsvValidator validator, String file) {
        this.validator = validator;
        this.file = file;
    }

    /** The file's rows (after its header row), each checked by the validator, as objects by key, in file order. */
    public Map<String, T> parse() throws IOException {
        Map<String, T> result = new LinkedHashMap<>();
        try (Reader reader = Files.newBufferedReader(Paths.get(file));
             CSVParser csv = CSVFormat.DEFAULT.withFirstRecordAsHeader().withTrim().withIgnoreEmptyLines().parse(reader)) {
            for (CSVRecord record : csv) {
                validator.validate(record);
                add(record, result);
            }
        }
        return result;
    }

    protected abstract void add(CSVRecord record, Map<String, T> result);

    /** A column's value; null when the file has no such column or the cell is empty. */
    protected static String get(CSVRecord record, String column) {
        return record.isMapped(column) && record.isSet(column) && !record.get(column).isEmpty() ? record.get(column) : null;
    }

    protected static ObjectReference ref(String fqdn, Class<?> type) {
        return ObjectReference.newBuilder().setFqdn(fqdn).setType(type.getName()).build();
    }

    protected static CommonProps cprops(String fqdn, Class<?> type, String managerId) {
        return CommonProps.newBuilder().setFqdn(fqdn).setType(type.getName()).setName(fqdn).setManagerId(managerId)
                .setVendorId(fqdn).build();
    }

    /** The interface columns (mtu, ifSpeed, adminStatus, operStatus, mac, vlans, duplex, connected) of a port on the switch. */
    protected static NetworkInterfaceProps interfaceProps(CSVRecord record, String managerId) {
        NetworkInterfaceProps.Builder props = NetworkInterfaceProps.newBuilder().setDevice(ref(managerId, L3SwitchDevice.class));
        if (get(record, "mtu") != null) {
            props.setMtu(get(record, "mtu"));
        }
        if (get(record, "ifSpeed") != null) {
            props.setIfSpeedBps(get(record, "ifSpeed"));
        }
        if (get(record, "adminStatus") != null) {
            props.setAdministrativeStatus(AdminStatus.valueOf("ADMIN_" + get(record, "adminStatus").toUpperCase()));
        }
        if (get(record, "operStatus") != null) {
            props.setOperationalStatus(OperStatus.valueOf("OPER_" + get(record, "operStatus").toUpperCase()));
        }
        if (get(record, "mac") != null) {
            props.setPhysicalAddress(get(record, "mac"));
        }
        if (get(record, "vlans") != null) {
            for (String vlan : get(record, "vlans").split(";")) {
                String[] range = vlan.trim().split("-");
                props.addVlans(Vlan.newBuilder().setStart(Integer.parseInt(range[0].trim()))
                        .setEnd(Integer.parseInt(range[range.length - 1].trim())));
            }
        }
        if (get(record, "duplex") != null) {
            props.setDuplex(Duplex.valueOf(get(record, "duplex").toUpperCase() + "_DUPLEX"));
        }
        if (get(record, "connected") != null) {
            props.setConnected(Boolean.parseBoolean(get(record, "connected")));
        }
        return props.build();
    }
}
