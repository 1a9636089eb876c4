// Stand-in for the platform's com.pelvanix.model.core.system.VendorType: the device vendors the platform knows.
package com.pelvanix.model.core.system;

public enum VendorType {
    CISCO,
    ARISTA,
    JUNIPER,
    DELL,
    HP,
    BROCADE;

    /** The vendor's constant name when the text names a known vendor (any case, surrounding words ignored); else the text as given. */
    public static String getNormalizedVendorName(String vendor) {
        if (vendor == null) {
            return null;
        }
        for (VendorType type : values()) {
            if (vendor.toUpperCase().contains(type.name())) {
                return type.name();
            }
        }
        return vendor;
    }
}
