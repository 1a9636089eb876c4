// Stand-in for the platform's com.pelvanix.model.pan.PanService: a Palo Alto service
package com.pelvanix.model.pan;

@lombok.Getter
@lombok.Setter
public class PanService {
    protected String entityId;
    protected String name;
    protected PanReference deviceGroup;
    protected String protocol;
    protected String destinationPort;
    protected String sourcePort;
}
