// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvPortChannelValidator: checks the rows of the port channel file (their member ports must be known switch ports).
package com.pelvanix.dataproviders.uani.validators;

import java.util.Collection;

import org.apache.commons.csv.CSVRecord;

public class CsvPortChannelValidator extends CsvValidator {
    private final Collection<String> known;

    public CsvPortChannelValidator(Collection<String> known) {
        super("name");
        this.known = known;
    }

    @Override
    public void validate(CSVRecord record) {
        super.validate(record);
        checkKnown(record, "activePorts", known);
        checkKnown(record, "passivePorts", known);
    }
}
