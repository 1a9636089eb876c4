// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvNeighborsValidator: checks the rows of the neighbors file (their local ports must be known switch ports).
package com.pelvanix.dataproviders.uani.validators;

import java.util.Collection;

import org.apache.commons.csv.CSVRecord;

public class CsvNeighborsValidator extends CsvValidator {
    private final Collection<String> known;

    public CsvNeighborsValidator(Collection<String> known) {
        super("localPort", "remoteDevice", "remoteInterface");
        this.known = known;
    }

    @Override
    public void validate(CSVRecord record) {
        super.validate(record);
        checkKnown(record, "localPort", known);
    }
}
