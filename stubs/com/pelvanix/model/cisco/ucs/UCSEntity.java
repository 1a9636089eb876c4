// Stand-in for the platform's com.pelvanix.model.cisco.ucs.UCSEntity: a stored Cisco UCS vendor object (id and type of one UCS item).
package com.pelvanix.model.cisco.ucs;

@lombok.Data
public class UCSEntity {
    private String entityId;
    private String entityType;
}
