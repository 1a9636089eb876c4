// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvMacAddressTableValidator: checks the rows of the MAC address table (their ports must be known switch ports).
package com.pelvanix.dataproviders.uani.validators;

import java.util.Collection;

import org.apache.commons.csv.CSVRecord;

public class CsvMacAddressTableValidator extends CsvValidator {
    private final Collection<String> known;

    public CsvMacAddressTableValidator(Collection<String> known) {
        super("mac", "port");
        this.known = known;
    }

    @Override
    public void validate(CSVRecord record) {
        super.validate(record);
        checkKnown(record, "port", known);
    }
}
