// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvRoutesValidator: checks the rows of the routes file (their VRFs must be known).
package com.pelvanix.dataproviders.uani.validators;

import java.util.Collection;

import org.apache.commons.csv.CSVRecord;

public class CsvRoutesValidator extends CsvValidator {
    private final Collection<String> known;

    public CsvRoutesValidator(Collection<String> known) {
        super("vrf", "network");
        this.known = known;
    }

    @Override
    public void validate(CSVRecord record) {
        super.validate(record);
        checkKnown(record, "vrf", known);
    }
}
