// Stand-in for the platform's com.pelvanix.model.cisco.n5k.N5KEntity: a stored Cisco Nexus 5000 vendor object (id and type of one switch item).
package com.pelvanix.model.cisco.n5k;

@lombok.Data
public class N5KEntity {
    private String entityId;
    private String entityType;
}
