// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvValidator: base of the UANI CSV row checks.
package com.pelvanix.dataproviders.uani.validators;

import java.util.Collection;

import org.apache.commons.csv.CSVRecord;

public class CsvValidator {
    private final String[] mandatoryColumns;

    protected CsvValidator(String... mandatoryColumns) {
        this.mandatoryColumns = mandatoryColumns;
    }

    /** Throws IllegalArgumentException, naming the row, when a mandatory column is missing or empty. */
    public void validate(CSVRecord record) {
        for (String column : mandatoryColumns) {
            if (!record.isMapped(column) || !record.isSet(column) || record.get(column).trim().isEmpty()) {
                throw new IllegalArgumentException("Row " + record.getRecordNumber() + ": column " + column + " is empty");
            }
        }
    }

    /** Throws when a (';'-separated) column names an item that is not known. */
    protected static void checkKnown(CSVRecord record, String column, Collection<String> known) {
        if (!record.isMapped(column) || !record.isSet(column)) {
            return;
        }
        for (String item : record.get(column).split(";")) {
            if (!item.trim().isEmpty() && !known.contains(item.trim())) {
                throw new IllegalArgumentException("Row " + record.getRecordNumber() + ": unknown " + column + " "
                        + item.trim());
            }
        }
    }
}
