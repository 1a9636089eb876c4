// Stands in for the platform's com.pelvanix.datacontracts.ModelKeyUI.
package com.pelvanix.datacontracts;

public class ModelKeyUI {
}
