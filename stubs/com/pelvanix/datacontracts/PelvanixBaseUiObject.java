// Stands in for the platform's com.pelvanix.datacontracts.PelvanixBaseUiObject.
package com.pelvanix.datacontracts;

public abstract class PelvanixBaseUiObject {
}
