// Stand-in for the platform's com.pelvanix.dataproviders.uani.validators.CsvVRFValidator: checks the rows of the VRF file.
package com.pelvanix.dataproviders.uani.validators;

public class CsvVRFValidator extends CsvValidator {
    public CsvVRFValidator() {
        super("name");
    }
}
