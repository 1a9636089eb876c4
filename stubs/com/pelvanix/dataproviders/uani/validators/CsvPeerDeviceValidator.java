// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvPeerDeviceValidator: checks the rows of the peer devices file.
package com.pelvanix.dataproviders.uani.validators;

public class CsvPeerDeviceValidator extends CsvValidator {
    public CsvPeerDeviceValidator() {
        super("hostname", "ipAddress");
    }
}
