// Stands in for the platform's com.pelvanix.datacontracts.denorm.DenormEntityView.
package com.pelvanix.datacontracts.denorm;

public class DenormEntityView {
}
