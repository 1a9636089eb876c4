// Stand-in for the platform's com.pelvanix.datacontracts.intentmanager.utils.IntentSeverityMap: the severities an intent can have.
package com.pelvanix.datacontracts.intentmanager.utils;

public enum IntentSeverityMap {
    CRITICAL,
    MODERATE
}
