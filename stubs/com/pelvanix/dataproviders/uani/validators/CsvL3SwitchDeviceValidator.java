// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvL3SwitchDeviceValidator: checks the rows of the switch file.
package com.pelvanix.dataproviders.uani.validators;

public class CsvL3SwitchDeviceValidator extends CsvValidator {
    public CsvL3SwitchDeviceValidator() {
        super("ipAddress", "hostname");
    }
}
