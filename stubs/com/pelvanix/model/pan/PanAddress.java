// Stand-in for the platform's com.pelvanix.model.pan.PanAddress: a Palo Alto address object
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanAddress {
    protected String entityId;
    protected String name;
    protected String description;
    protected PanReference deviceGroup;
    protected String ipRange;
    protected String ipNetmask;
    protected String fqdn;
}
