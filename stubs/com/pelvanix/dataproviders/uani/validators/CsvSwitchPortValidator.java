// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvSwitchPortValidator: checks the rows of the switch ports file.
package com.pelvanix.dataproviders.uani.validators;

public class CsvSwitchPortValidator extends CsvValidator {
    public CsvSwitchPortValidator() {
        super("name");
    }
}
