// Stand-in for the platform's com.pelvanix.model.veriflow.core.IdRange: an inclusive range of VLAN ids.
package com.pelvanix.model.veriflow.core;

@lombok.Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class IdRange {
    private int start;
    private int end;
}
