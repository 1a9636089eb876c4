// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvRouterInterfaceValidator: checks the rows of the router interface file (their VRFs must be known).
package com.pelvanix.dataproviders.uani.validators;

import java.util.Collection;

import org.apache.commons.csv.CSVRecord;

public class CsvRouterInterfaceValidator extends CsvValidator {
    private final Collection<String> known;

    public CsvRouterInterfaceValidator(Collection<String> known) {
        super("name", "vrf");
        this.known = known;
    }

    @Override
    public void validate(CSVRecord record) {
        super.validate(record);
        checkKnown(record, "vrf", known);
    }
}
