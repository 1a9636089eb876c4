// Stand-in for the platform's com.pelvanix.model.core.MacAddressTable: a switch's MAC address table.
package com.pelvanix.model.core;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class MacAddressTable {
    private final List<MacAddressRow> rows = new ArrayList<>();

    public void addRow(MacAddressRow row) {
        rows.add(row);
    }
}
