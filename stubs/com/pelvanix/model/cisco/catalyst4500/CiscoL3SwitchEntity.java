// Stand-in for the platform's com.pelvanix.model.cisco.catalyst4500.CiscoL3SwitchEntity: a stored Cisco L3 switch vendor object (id and type of one switch item).
package com.pelvanix.model.cisco.catalyst4500;

@lombok.Data
public class CiscoL3SwitchEntity {
    private String entityId;
    private String entityType;
}
