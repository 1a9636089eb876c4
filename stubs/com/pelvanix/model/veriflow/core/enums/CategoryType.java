// Stand-in for the platform's com.pelvanix.model.veriflow.core.enums.CategoryType: the categories of a parsed device's data.
package com.pelvanix.model.veriflow.core.enums;

public enum CategoryType {
    CATALOG, INTERFACES, VLANS, ROUTES, ARP_TABLE, MAC_TABLE, ACLS, DPA_RULE_TABLES;

    /** The category whose vendor object holds the device's parsed data. */
    public static CategoryType getCatalogType() {
        return CATALOG;
    }
}
